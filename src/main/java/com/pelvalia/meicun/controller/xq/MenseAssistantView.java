/*
 * A card for tracking the menstrual cycle. It computes which phase of the cycle today falls in,
 * how many days remain until the next period, and the matching advice, then colours the card to
 * match the phase. It reads the last start date, the period length and the cycle length from
 * shared preferences, and uses defaults of today, 5 and 28 if any are missing. It registers itself
 * as an observer, so a MenceSetDateObserverModel sent from the settings screen replaces these
 * values. caluPeriod must run before showResult, because getDayState reads the phase boundaries it
 * fills in.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.MenseSetActivity;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.CustomDate;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.MenceSetDateObserverModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

import java.util.Calendar;
import java.util.Date;

public class MenseAssistantView extends LinearLayout implements  INotifyObServer {

	private static final String tag = "MenseAssistantView";

	private LinearLayout mLinearLayout;

	private TextView tvDuring;
	private TextView tvLastTime;
	private TextView tvNextTime;
	private LinearLayout menceAdviceLayout;

	private TextView tvAdvice;
	private RoundImageView menceEditCircleImageView;
	private RoundImageView btnMenseDetail;

	private String lastDateStr;
	/**
	 * The length of the period in days, which is also the length of the first phase.
	 */
	private int period = 5;
	/**
	 * The length of the whole cycle in days.
	 */
	private int mence = 28;
	/**
	 * Phase boundaries as day offsets from the start of a cycle, filled in by caluPeriod.
	 */
	private int[] periodAttr= new int[5];
	private int duringDay;
	private int currentPeriod;
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private long mDayTime = 1000l * 60l * 60l*24l;

	private FragmentActivity mActivity;

	private SharedPreferencesUtils  sharedPreferencesUtils;

	private Calendar calendar;
	public MenseAssistantView(FragmentActivity activity) {
		super(activity);
		this.mActivity=activity;
		calendar=Calendar.getInstance();
		// mToday is captured only here, so every calculation uses the time the view was built,
		// even if the view lives past midnight.
		mToday= calendar.getTime();
		init(activity);
	}


	/**
	 * 当日期
	 */
	private Date mToday;



	private void init(Context context) {
		mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mense_assistant, null);

		// Subscribes to date-setting events, which arrive in NotifyObServer.
		ObServerHandler.CreateObServer(this, MenceSetDateObserverModel.class).add();

		sharedPreferencesUtils = SharedPreferencesUtils.getSharedPreferencesUtils(mActivity);
		//是否存储过上一次月经的日期、经期和月经周期
		lastDateStr = sharedPreferencesUtils.getString("menceLastTime");
		period = sharedPreferencesUtils.getInteger("menceDays");
		mence = sharedPreferencesUtils.getInteger("mencePeriodDays");
		// If any one value is missing, all three are replaced, so a stored date is discarded when
		// either length is zero.
		if(lastDateStr==null || lastDateStr.equals("") || mence==0 || period==0){
			//数据不完整时使用默认值
			lastDateStr = MDateUtils.dateToString(mToday, "yyyy-MM-dd");
			period = 5;
			mence = 28;
		}

		tvDuring = (TextView) mLinearLayout.findViewById(R.id.text_mense_assistant_during);
		menceAdviceLayout=(LinearLayout) mLinearLayout.findViewById(R.id.mence_advice_layout);
		tvNextTime = (TextView) mLinearLayout.findViewById(R.id.text_mense_assistant_nextmense);
		tvLastTime = (TextView) mLinearLayout.findViewById(R.id.text_mense_assistant_lastmense);
		tvAdvice = (TextView) mLinearLayout.findViewById(R.id.text_mense_assistant_advice);

		menceEditCircleImageView = (RoundImageView)mLinearLayout.findViewById(R.id.btn_mense_edit);
		menceEditCircleImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mActivity, MenseSetActivity.class);
				mActivity.startActivity(intent);
			}
		});

		btnMenseDetail = (RoundImageView)mLinearLayout.findViewById(R.id.mence_detail_circle);

		addView(mLinearLayout);

		caluPeriod();
		showResult();
	}


	/**
	 * 根据今天和最近一次经期开始日期，返回今天的月经周期状态
	 * @param date  未使用
	 * @return  月经周期属性
	 */
	public PeriodState getDayState(String date){
		// days is the number of whole days since the latest cycle start. Each branch finds the
		// phase containing it, and records the offset within that phase in duringDay and the phase
		// length in currentPeriod. With boundaries [0,5,12,21,28] and days = 3, the result is
		// mencePeriod with duringDay 3 and currentPeriod 5. If no branch matches, unknow is
		// returned and the two fields keep their earlier values.
		PeriodState re=PeriodState.unknow;

		Date today= mToday;
		Date lastDate = getLastMenceDay();
		long lastTime = lastDate.getTime();
		long toTime =today.getTime();
		long during = toTime - lastTime;
		int days = (int)(during/mDayTime);
		if(days>mence){
			days=days % mence;
		}
		if(days>=periodAttr[0] && days<periodAttr[1]){
			re = PeriodState.mencePeriod;
			duringDay = days - periodAttr[0];
			currentPeriod = periodAttr[1] - periodAttr[0];
		}else if(days>=periodAttr[1] && days<periodAttr[2]){
			re = PeriodState.goldLoseWeightPeriod;
			duringDay = days - periodAttr[1];
			currentPeriod = periodAttr[2] - periodAttr[1];
		}else if(days>=periodAttr[2] && days<periodAttr[3]){
			re = PeriodState.OKLoseWeightPeriod;
			duringDay = days - periodAttr[2];
			currentPeriod = periodAttr[3] - periodAttr[2];
		}else if(days>=periodAttr[3] && days<=periodAttr[4]){
			re = PeriodState.DadLoseWeigghtPeriod;
			duringDay = days - periodAttr[3];
			currentPeriod = periodAttr[4] - periodAttr[3];
		}

		return re;
	}

	/**
	 * 根据当前时间和上次经期时间，返回最近一次经期开始的日期
	 * @return
	 */
	public Date getLastMenceDay(){
		// The day count is rounded, and whole cycles are skipped forward from the stored date.
		// With 65 days elapsed and a 28-day cycle, count is 2, so the result is the stored date
		// plus 56 days. If the stored date is in the future, it is returned unchanged.
		float haomiao=MDateUtils.dateToDate(mToday, "yyyy-MM-dd").getTime()-MDateUtils.stringToDate(lastDateStr, "yyyy-MM-dd").getTime();
		int days = Math.round(haomiao / mDayTime);
		int count=days/mence;
		long off=0l;
		if(count>=1){
			off=mence*count;
		}
		long lastObsolteTime = MDateUtils.stringToDate(lastDateStr, "yyyy-MM-dd").getTime()+ mDayTime *off;
		return new Date(lastObsolteTime);
	}

	/**
	 * 根据上次经期时间和今天的日期，返回还有多少天的时间到下次经期时间
	 * @return  还有多少天的时间到下次经期时间
	 */
	public int getNextDays(){


		new CustomDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH)+1,
				calendar.get(Calendar.DAY_OF_MONTH)+1);
		Date lastCustomDate= getLastMenceDay();
		long lastObTime = lastCustomDate.getTime();
		long todayObTme =mToday.getTime();
		// Steps forward one cycle at a time until the date is not before mToday, then truncates to
		// whole days. A start 10.4 days ago in a 28-day cycle gives 17.6 days, which truncates to
		// 17.
		long daytime = mence * mDayTime;
		long nextObTime = lastObTime+daytime;
		while(nextObTime < todayObTme){
			nextObTime += daytime;
		}
		return (int)((nextObTime-todayObTme)/ mDayTime);
	}

	/**
	 * 根据 月经circle和periodDays
	 * 计算每个月经周期时间点的天数
	 */
	public void caluPeriod(){
		// The days after the period are split into three phases, with the remainder going to the
		// middle one. For period 5 and cycle 28: 23 days are left, avgDays is 7 and the remainder
		// is 2, giving [0,5,12,21,28].
		periodAttr[0]=0;
		periodAttr[1]=period;
		int period2end= mence-period;
		int remain = period2end%3;
		int avgDays=(period2end-remain)/3;
		periodAttr[2]=periodAttr[1]+avgDays;
		periodAttr[3]=periodAttr[2]+avgDays+remain;
		periodAttr[4]=periodAttr[3]+avgDays;
	}

	/**
	 * 主要用于更新界面显示
	 */
	public void showResult(){
		String today = MDateUtils.dateToString(mToday, "yyyy-MM-dd");

		Calendar c = Calendar.getInstance();
		c.setTime(getLastMenceDay());


		int day = c.get(Calendar.DAY_OF_MONTH);
		tvLastTime.setText(""+(c.get(Calendar.MONTH)+1)+"月"+day+"日");

		tvNextTime.setText(""+getNextDays());
		// Java evaluates the concatenation left to right, so getDayState runs and sets duringDay
		// and currentPeriod before they are read here.
		tvDuring.setText("您处于"+getDayState(today).getName()+"("+ (duringDay+1)+"/"+currentPeriod+"天)");
		tvAdvice.setText(getDayState(today).getAdvises());
		//分别设置两个题色
		Drawable detailDrawable = getResources().getDrawable(R.drawable.mc_huangjin);

		// unknow keeps the default drawable and leaves the background and text colour as they were
		// before.
		switch (getDayState(today)) {
		case mencePeriod:
			detailDrawable = getResources().getDrawable(R.drawable.mc_shengliqi);
			menceAdviceLayout.setBackgroundResource(R.drawable.linearlayout_rounded_background_color_401);
			tvDuring.setTextColor(getResources().getColor(R.color.color_404));
			break;
		case goldLoseWeightPeriod:
			detailDrawable = getResources().getDrawable(R.drawable.mc_huangjin);
			menceAdviceLayout.setBackgroundResource(R.drawable.linearlayout_rounded_background_color_601);

			tvDuring.setTextColor(getResources().getColor(R.color.color_606));
			break;
		case OKLoseWeightPeriod:
			detailDrawable = getResources().getDrawable(R.drawable.mc_yiban);
			menceAdviceLayout.setBackgroundResource(R.drawable.linearlayout_rounded_background_color_302);
			tvDuring.setTextColor(getResources().getColor(R.color.color_305));
			break;
		case DadLoseWeigghtPeriod:
			detailDrawable = getResources().getDrawable(R.drawable.mc_shuizhong);
			menceAdviceLayout.setBackgroundResource(R.drawable.linearlayout_rounded_background_color_501);
			tvDuring.setTextColor(getResources().getColor(R.color.color_503));
			break;
		default:
			break;
		}

		btnMenseDetail.setImageDrawable(detailDrawable);
	}



	/**
	 * Each phase carries the label and advice text that showResult displays.
	 */
	public enum PeriodState{
		unknow("周期计算出错", "没有建议"),
		mencePeriod("生理期","经期期间，建议停止所有运动。"), 
		goldLoseWeightPeriod("减肥黄金期","减肥的黄金阶段，减肥能达到事半功倍的效果。"), 
		OKLoseWeightPeriod("减肥平淡期","每月最为轻松一段时间，不能太放纵自己哦！"), 
		DadLoseWeigghtPeriod("减肥水肿期","水肿期体重可能会增加，请不用担心，使用一些排水消肿的方法吧！");
		private String name;
		private String adviseString;
		PeriodState(String name,String advise){
			this.adviseString=advise;
			this.name= name;
		}

		public String getName(){
			return name;
		}

		public String getAdvises(){
			return adviseString;
		}
	}




	@Override
	public void NotifyObServer(ObServerModel result) {
		if (result instanceof MenceSetDateObserverModel) {

			// The model's fields are read crosswise: its mence value becomes period and its period
			// value becomes mence. Values of zero or below fall back to 5 and 28 before the
			// boundaries and display are recomputed.
			lastDateStr=((MenceSetDateObserverModel)result).lastdateStr;
			period=((MenceSetDateObserverModel)result).mence;
			mence=((MenceSetDateObserverModel)result).period;
			if(period<=0) 
				period = 5;
			if(mence<=0) 
				mence = 28;
			caluPeriod();
			showResult();
		}
	}



}
