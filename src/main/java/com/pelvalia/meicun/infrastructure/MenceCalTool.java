/*
 * Works out where today falls in a cycle from a stored last start date, a first-phase length
 * (period) and a cycle length (mence), and maps that to a phase, day counts and resource texts.
 * The constructor calls isSetting, which loads the three settings from SharedPreferences. Only if
 * all three are set does it call caluPeriod to fill the phase boundaries in periodAttr.
 * getDayState classifies the days since getLastMenceDay and, as a side effect, sets duringDay and
 * currentPeriod, which the string getters read. mToday is fixed at construction, so a long-lived
 * instance keeps answering for that day. UpdateDate swaps in new settings in memory and recomputes
 * the boundaries.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.observer.MenceSetDateObserverModel;

import java.util.Calendar;
import java.util.Date;

public class MenceCalTool {
	private int period = 5;
	private int mence = 28;
	/**
	 * currentPeriod and duringDay are written only by getDayState. They hold the length of the
	 * current phase and the 0-based day within it.
	 */
	private int currentPeriod;
	private int duringDay;
	Context mContext;
	private Date mToday;
	private Calendar calendar;
	private LinearLayout menceAdviceLayout;
	private FragmentActivity mActivity;

	private SharedPreferencesUtils sharedPreferencesUtils;

	/**
	 * Five ascending day offsets from the last start. Phase i covers periodAttr[i] up to
	 * periodAttr[i+1], and the last phase also includes periodAttr[4].
	 */
	private int[] periodAttr = new int[5];
	/**
	 * Milliseconds per day (86,400,000), which fits in an int.
	 */
	private long mDayTime = 1000 * 60 * 60 * 24;
	private String lastDateStr;

	public MenceCalTool(Context context) {
		this.mContext = context;
		sharedPreferencesUtils = SharedPreferencesUtils
				.getSharedPreferencesUtils(mContext);
		this.calendar = Calendar.getInstance();
		this.mToday = calendar.getTime();
		if (isSetting()) {
			caluPeriod();
		}
	}

	/**
	 * 是否已经设定经期。
	 * 
	 * @return
	 */
	public boolean isSetting() {
		// Overwrites period and mence with the stored values even when the result is false. A zero
		// from either count, or a null or empty date, means not set.
		lastDateStr = sharedPreferencesUtils.getString("menceLastTime");
		period = sharedPreferencesUtils.getInteger("menceDays");
		mence = sharedPreferencesUtils.getInteger("mencePeriodDays");
		return !(lastDateStr == null || lastDateStr.equals(""))
				&& mence != 0
				&& period != 0;
	}

	/**
	 * 根据初始，经期，周期天数。计算间隔天数。
	 */
	public void caluPeriod() {
		// Splits the days after the first phase into three parts of m1 days; the third part also
		// takes the remainder m0. With period 5 and mence 28, rest is 23, m0 is 2 and m1 is 7,
		// giving boundaries 0, 5, 12, 21, 28.
		periodAttr[0] = 0;
		periodAttr[1] = period;
		int rest = mence - period;
		int m0 = rest % 3;
		int m1 = (rest - m0) / 3;
		periodAttr[2] = periodAttr[1] + m1;
		periodAttr[3] = periodAttr[2] + m1 + m0;
		periodAttr[4] = periodAttr[3] + m1;
	}

	/**
	 * 获取上次经期的提示文字信息。 上次拜访 :10月18日
	 * 
	 * @return
	 */
	public String getLastTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getLastMenceDay());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String laString = "上次拜访 :" + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ day + "日";
		return laString;
	}

	/**
	 * 获取经期的描述的HTML格式的字符串。 您处于<font
	 * color="#FF527A">生理期</font>(5/5天)
	 * 
	 * @return
	 */
	public String getduringHTMLString() {
		String today = MDateUtils.dateToString(mToday, "yyyy-MM-dd");
		// Java evaluates the concatenation left to right, so getDayState runs and refreshes
		// duringDay and currentPeriod before they are read.
		String string = "您处于<font color=\"#FF527A\">" + getDayState(today).getName() + "</font>("
				+ (duringDay + 1) + "/" + currentPeriod + "天)";
		return string;
	}

	/**
	 * 获取普通的经期描述。 您处于生理期(2/5天)
	 * 
	 * @return
	 */
	public String getduringString() {
		String today = MDateUtils.dateToString(mToday, "yyyy-MM-dd");
		String string = "您处于" + getDayState(today).getName() + "("
				+ (duringDay + 1) + "/" + currentPeriod + "天)";
		return string;
	}

	/**
	 * 获取当日的周期的状态，常量详见PeriodState 定义
	 * 
	 * @return
	 */
	public PeriodState getPeriodState() {
		String today = MDateUtils.dateToString(mToday, "yyyy-MM-dd");
		return getDayState(today);
	}

	/**
	 * 根据所处的周期，获取标题。
	 * 
	 * @return
	 */
	public String getMenceTitle() {
		String title = "";
		PeriodState state = getPeriodState();
		switch (state) {
		case mencePeriod:
			title = mContext.getResources().getString(R.string.mence_period_title);
			break;
		case goldLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_huangjin_title);
			break;
		case OKLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_pingdan_title);
			break;
		case DadLoseWeigghtPeriod:
			title = mContext.getResources().getString(R.string.mence_shuizhong_title);
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * 根据所处的周期，获取描述。
	 * 
	 * @return
	 */
	public String getMenceText() {
		String title = "";
		PeriodState state = getPeriodState();
		switch (state) {
		case mencePeriod:
			title = mContext.getResources().getString(R.string.mence_period);
			break;
		case goldLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_huangjin);
			break;
		case OKLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_pingdan);
			break;
		case DadLoseWeigghtPeriod:
			title = mContext.getResources().getString(R.string.mence_shuizhong);
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * 根据所处的周期，获取注意事项。
	 * 
	 * @return
	 */
	public String getMenceCaution() {
		String title = "";
		PeriodState state = getPeriodState();
		switch (state) {
		case mencePeriod:
			title = mContext.getResources().getString(R.string.mence_period_caution);
			break;
		case goldLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_huangjin_caution);
			break;
		case OKLoseWeightPeriod:
			title = mContext.getResources().getString(R.string.mence_pingdan_caution);
			break;
		case DadLoseWeigghtPeriod:
			title = mContext.getResources().getString(R.string.mence_shuizhong_caution);
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * 更新日期设置..
	 * 
	 * @param result
	 */
	public void UpdateDate(MenceSetDateObserverModel result) {
		// The model's fields cross over here: its mence feeds the first-phase length and its
		// period feeds the cycle length. Nothing is written back to preferences.
		this.lastDateStr = result.lastdateStr;
		this.period = result.mence;
		this.mence = result.period;
		// Falling back to 5 and 28 keeps caluPeriod and the later division and modulo by mence
		// away from zero or negative lengths.
		if (this.period <= 0) {
			this.period = 5;
		}
		if (this.mence <= 0) {
			this.mence = 28;
		}
		caluPeriod();
	}

	/**
	 * 获取下次经期距离今天的天数。
	 * 
	 * @return
	 */
	public int getNextDays() {
		CustomDate nextDate = new CustomDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH) + 1);
		long lastObTime = getLastMenceDay().getTime();
		long todayObTme = MDateUtils.dateToDate(mToday, "yyyy-MM-dd").getTime();
		// Steps forward one whole cycle at a time until the next start is not before today's
		// midnight, so the division counts whole days: a last start 10 days back with mence 28 gives 18.
		long offvalue = lastObTime + mence * mDayTime;
		while (offvalue < todayObTme) {
			offvalue += mence * mDayTime;
		}
		return (int) ((offvalue - todayObTme) / mDayTime);
	}

	/**
	 * 获取该日期的经期状态,常量详见PeriodState 的定义。
	 * 
	 * @param day
	 * @return
	 */
	public PeriodState getDayState(String day) {
		// The day argument is not read. The day count comes from mToday and getLastMenceDay.
		PeriodState state = PeriodState.unknow;
		long obstarTime = mToday.getTime()
				- getLastMenceDay().getTime();
		int duringdays = (int) (obstarTime / (mDayTime));
		// Folds the day count back into one cycle. For example, 30 days with mence 28 becomes 2,
		// while exactly 28 stays 28 and lands in the last, inclusive phase. Example: 14 days with
		// boundaries 0, 5, 12, 21, 28 is OKLoseWeightPeriod, with duringDay 2 and currentPeriod 9.
		// If no range matches, unknow is returned and the two fields keep their old values.
		if(duringdays>mence){
			duringdays = duringdays % mence;
		}
		if (duringdays >= periodAttr[0] && duringdays < periodAttr[1]) {
			// 生理期
			state = PeriodState.mencePeriod;
			duringDay = duringdays - periodAttr[0];
			currentPeriod = periodAttr[1] - periodAttr[0];
		} else if (duringdays >= periodAttr[1] && duringdays < periodAttr[2]) {
			// 减肥黄金期
			state = PeriodState.goldLoseWeightPeriod;
			duringDay = duringdays - periodAttr[1];
			currentPeriod = periodAttr[2] - periodAttr[1];
		} else if (duringdays >= periodAttr[2] && duringdays < periodAttr[3]) {
			// 减肥平淡期
			state = PeriodState.OKLoseWeightPeriod;
			duringDay = duringdays - periodAttr[2];
			currentPeriod = periodAttr[3] - periodAttr[2];
		} else if (duringdays >= periodAttr[3] && duringdays <= periodAttr[4]) {
			// 减肥水肿期
			state = PeriodState.DadLoseWeigghtPeriod;
			duringDay = duringdays - periodAttr[3];
			currentPeriod = periodAttr[4] - periodAttr[3];
		}

		return state;

	}

	/**
	 * 获取上次经期的时间
	 * 
	 * @return
	 */
	public Date getLastMenceDay() {
		// Measures whole days from the stored start to today's midnight and moves the start
		// forward by whole cycles. With a start 60 days back and mence 28, gapCount is 2 and the
		// result is 4 days back. A future stored date gives gapCount of zero or less, so no shift
		// is applied. lastDateStr must parse as yyyy-MM-dd and mence must be nonzero.
		long haomiao = MDateUtils.dateToDate(mToday, "yyyy-MM-dd").getTime()
				- MDateUtils.stringToDate(lastDateStr, "yyyy-MM-dd").getTime();
		int dayGap = (int) Math.round((double) haomiao / mDayTime);
		int gapCount = dayGap / mence;
		long dayOff = 0;
		if (gapCount >= 1) {
			dayOff = mence * gapCount;
		}
		long lastObsolteTime = MDateUtils.stringToDate(lastDateStr,
				"yyyy-MM-dd").getTime() + (mDayTime * dayOff);
		return new Date(lastObsolteTime);
	}

	/**
	 * 
	 * 经期定义，判断依据是距离上次经期的天数，结合周期天数。依次为生理期、减肥黄金期、减肥平淡期、减肥水肿期。
	 * 
	 */
	public static enum PeriodState {
		/**
		 * Each constant pairs a display name with an advice line. unknow is the fallback when
		 * getDayState matches no range.
		 */
		unknow("周期计算出错","没有建议"), mencePeriod("生理期",
				"经期期间，建议停止所有运动。"), goldLoseWeightPeriod(
				"减肥黄金期", "减肥的黄金阶段，减肥能达到事半功倍的效果。"), OKLoseWeightPeriod(
				"减肥平淡期", "每月最为轻松一段时间，不能太放纵自己哦！"), DadLoseWeigghtPeriod(
				"减肥水肿期", "水肿期体重可能会增加，请不用担心，使用一些排水消肿的方法吧！");

		private PeriodState(String string,String adviseString) {
			this.adviseString = adviseString;
			this.name = string;
		}

		private String name;
		private String adviseString;
		public String getName() {
			return name;
		}
		public String getAdvises(){
			return adviseString;
		}
	}

}
