/*
 * Turns an alarm broadcast into a status-bar notification. Title and content come from the intent
 * extras, getClazz picks the tap target, and NotificationTool builds the notification using the
 * stored notification state. Notifications are posted with the fixed id 0, so each alarm replaces
 * the one shown before it.
 */
package com.pelvalia.meicun.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.xq.ScoreMallActivity;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.NotificationTool;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;

public class AlarmReceiver extends BroadcastReceiver {
	Bundle inBundle;
	Bundle bundle;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are expected to hold title and content; getClazz also reads taskId from this
		// same bundle, so inBundle must be set before getClazz runs.
		inBundle = intent.getExtras();

		Logs.v("AlarmReceiver title= "
				+ inBundle.getString("title"));
		Logs.v("AlarmReceiver content= "
				+ inBundle.getString("content"));
		SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils
				.getSharedPreferencesUtils(context);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = NotificationTool.getNotification(context,
				inBundle, getClazz(),
				sharedPreferencesUtils.getNotificationState());
		mNotificationManager.notify(0, notification);

	}

	private void sendNoti(Context context) {

		String title = inBundle.getString("title");
		String content = inBundle.getString("content");

		Bitmap btm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setTicker(title);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setLargeIcon(btm);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		// 设置点击图标后，自动消失通知
		mBuilder.setAutoCancel(true);
		// getClazz must run before bundle is read, because it creates the fresh, empty bundle
		// attached on the next line.
		Intent resultIntent = new Intent(context, getClazz());
		resultIntent.putExtras(bundle);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(0, mBuilder.build());
	}

	/**
	 * Picks the activity a tap opens from taskId: taskId -10000 gives ScoreMallActivity, while any
	 * other value, or a missing key read as -1, gives MainActivity. Each call also replaces bundle
	 * with a new empty one.
	 */
	private Class<?> getClazz() {
		bundle = new Bundle();
		if (inBundle.getInt("taskId", -1) == -10000) {
			return ScoreMallActivity.class;
		}
		return MainActivity.class;
	}
}
