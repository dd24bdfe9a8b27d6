/*
 * Schedules AlarmManager broadcasts to AlarmReceiver for task reminders built from the user info
 * model. set() starts a thread running setClockV5, which cancels every counter-numbered alarm and
 * then, if task notices are enabled, adds one-shot task alarms due within three days and daily
 * repeating water alarms. Those alarms take their request codes from the static counter, which is
 * saved after each batch so clearClock can later cancel codes 0 up to it. setSpecSingleClock and
 * clearSpecClock use codes the caller chooses.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.ClockDetail;
import com.pelvalia.meicun.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 负责设置系统时钟 
 */
public class SetClock {
	public static final int SignNoticeID=10000;
	public static final int SignNoticeTaskID=-10000;

	/**
	 * Static, so shared by every SetClock instance. It is the request code of the next alarm, and
	 * each scheduled alarm takes the current value and then increments it. It is also kept in the
	 * preferences after each batch, so after a process restart the codes of alarms still set are
	 * not lost.
	 */
	private static int clockNumber = 0;// 系统中目前的alarm的总数
	private SharedPreferencesUtils sp;
	private AlarmManager am;
	private Context context;
	private String table = SQLHelper.clockTablename;
	Date date = null;
	int thisDay = 0;
	List<Map<String, String>> clockMaps;

	public SetClock(Context context) {
		this.context = context;
		sp = SharedPreferencesUtils.getSharedPreferencesUtils(context);
		// Taking the larger of the in-memory and stored counter lets a new process keep numbering
		// above codes held by alarms set earlier.
		clockNumber = Math.max(clockNumber, sp.getInteger("clockNumber"));
	}

	public SetClock(Context context, int day) {
		this.context = context;
		thisDay = day;
		sp = SharedPreferencesUtils.getSharedPreferencesUtils(context);
		clockNumber = Math.max(clockNumber, sp.getInteger("clockNumber"));
	}
	/**
	 * 清除所有的Clock
	 */
	public void clearClock() {
		// PendingIntent matching ignores extras, so a bare Intent with the same receiver and
		// request code cancels an alarm set with any bundle. For example, a counter of 5 cancels
		// codes 0 to 5, and then the counter and its stored value go back to 0.
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int i = 0;
		while (i <= clockNumber) {// 关闭所有的定时器
			Intent intent = new Intent(context, AlarmReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(context, i, intent, 0);
			am.cancel(sender);
			i++;
		}
		clockNumber = 0;
		sp.setValue("clockNumber", 0);
	}
	/**
	 * Cancels one alarm by request code, such as a code passed to setSpecSingleClock. The
	 * AlarmManager is fetched only when none is cached.
	 */
	public void clearSpecClock(int id) {
		if(am==null)
		{
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context,id, intent,0);
		if(sender!=null){
		  am.cancel(sender);
		}
	}	
	
	public void setSpecSingleClock(Date date,String title,String message,int taskTimeId,int SingleSignId){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", message);
		bundle.putString("clocktype", "任务提醒");
		bundle.putInt("taskId", taskTimeId);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(bundle);
		// FLAG_UPDATE_CURRENT means a repeat call with the same SingleSignId replaces the extras
		// rather than adding an alarm. A date already in the past schedules nothing.
		PendingIntent sender2=PendingIntent.getBroadcast(context, SingleSignId, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		if (date.getTime() >= new Date().getTime()) {
			 Calendar c = Calendar.getInstance();
			 c.setTime(date); 					
			 c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			 AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			 am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),sender2); 
	    } 
	}
	/**
	 * 设置一个单独的闹钟
	 */
	private void setSingleClock(Date date, Bundle infoData) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(infoData);
		// The post-increment uses up a code even when the date has passed and nothing is
		// scheduled.
		PendingIntent sender = PendingIntent.getBroadcast(context, clockNumber++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (date.getTime() >= new Date().getTime()) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
		}

	}

	/**
	 * 设置一个重复的定时任务
	 */
	private void setRepeatClock(Date date, long repeatDelay, Bundle infoData) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(infoData);
		PendingIntent sender = PendingIntent.getBroadcast(context, clockNumber++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Alarms run on the elapsed-realtime clock, so the wall-clock target becomes an offset
		// from now. Example: now 08:00, target 07:30 today, one-day period. The target moves to
		// 07:30 tomorrow, the offset is 84,600,000 ms, and that offset is added to
		// elapsedRealtime. Only one period is ever added.
		long firstTime = SystemClock.elapsedRealtime();// 开机之后到现在的运行时间(包括睡眠时间)
		long systemTime = System.currentTimeMillis();// 当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long selectTime = calendar.getTimeInMillis();// 选择的定时时间
		if (systemTime > selectTime) {
			calendar.add(Calendar.SECOND, (int) (repeatDelay / 1000));// 如果当前时间 > 定时日期，
																		// 则将定时时间顺延一个周期
			selectTime = calendar.getTimeInMillis();
		}
		long time = selectTime - systemTime;// 这两句是计算出选择时间与当前时间的差值
		firstTime += time;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, repeatDelay, sender);

	}

	private void setClockV5(UserInfoModel userInfoModel) {
		Boolean enableTaskClock = (Boolean) sp.getBoolean(SharedPreferencesUtils.开启任务通知);
		// Clearing comes before the enable check. Turning notices off therefore removes every
		// numbered alarm on the next refresh, and the new batch is numbered from 0.
		clearClock();
		if (enableTaskClock) {

			List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();
			clockDetails = userInfoModel.Content.ShowClocksV5.getAllClockDetails();
			setTaskClock(clockDetails);
			clockDetails = userInfoModel.Content.ShowClocksV5.getBaibeiShuiClockDetails();
			setWaterRepeatClock(clockDetails);

		}
	}

	private void setTaskClock(List<ClockDetail> clocks) {
		if (clocks == null || clocks.isEmpty()) {
			return;
		}
		for (ClockDetail clockDetail : clocks) {
			Bundle bundle = new Bundle();
			bundle.putString("title", clockDetail.Title);
			bundle.putString("content", clockDetail.Content);
			bundle.putString("clocktype", "任务提醒");
			bundle.putInt("taskId", clockDetail.id);
			// The day comes from Date, and the hour and minute come from Time. For example,
			// "21:05" sets 21 hours and 5 minutes. A Time without a colon is skipped, and a
			// non-numeric part skips only that clock.
			Date date = MDateUtils.stringToDate(clockDetail.Date, "yyyy-MM-dd");
			String[] time = clockDetail.Time.split(":");
			if (time.length >= 2) {
				try {
					date.setMinutes(Integer.parseInt(time[1].trim()));
					date.setHours(Integer.parseInt(time[0].trim()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				Date todayDate = new Date();
				long clocktime = date.getTime();
				long todaytime = todayDate.getTime();
				// Only clocks from now up to three days (259,200,000 ms) ahead are scheduled.
				long nexttime = todaytime + 3 * AlarmManager.INTERVAL_DAY;
				if (clocktime >= todaytime && clocktime <= nexttime) {
					setSingleClock(date, bundle);
				}
			}
		}
		// The counter is saved once after the loop, so the stored value covers every code this
		// batch used.
		sp.setValue("clockNumber", clockNumber);
	}

	/**
	 * 设置重复定时任务
	 */
	public void setWaterRepeatClock(List<ClockDetail> clocks) {
		if (clocks == null || clocks.isEmpty()) {
			return;
		}
		for (ClockDetail clockDetail : clocks) {
			Bundle bundle = new Bundle();
			// Type -2 is written into the caller's ClockDetail as well as into the bundle.
			clockDetail.type = -2;
			bundle.putString("title", clockDetail.Title);
			bundle.putString("content", clockDetail.Content);
			bundle.putString("clocktype", "任务提醒");
			bundle.putInt("taskId", clockDetail.id);
			bundle.putInt("type", clockDetail.type);
			// The time is today's date with the hour and minute replaced. If that time has already
			// passed, setRepeatClock moves the first firing to tomorrow. Any exception is printed,
			// and only that entry is skipped.
			date = new Date();
			try {
				String[] time = clockDetail.Time.split(":");
				if (time.length >= 1) {
					int h = Integer.parseInt(time[0].trim());
					date.setHours(h);
					date.setMinutes(Integer.parseInt(time[1].trim()));
					// Daily period of 86,400,000 ms.
					setRepeatClock(date, AlarmManager.INTERVAL_DAY, bundle);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sp.setValue("clockNumber", clockNumber);

	}

	public void set(final UserInfoModel entity) {
		// A null BaBeiShui leaves existing alarms alone. Otherwise the work, preference writes
		// included, runs on a new thread, so alarms change after this returns.
		if (entity.Content.ShowClocksV5.BaBeiShui == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				setClockV5(entity);
			}
		}).start();
	}
}
