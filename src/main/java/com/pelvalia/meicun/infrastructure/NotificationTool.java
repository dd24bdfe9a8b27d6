/*
 * Builds a notification from the bundle's "title" and "content" entries, with the launcher icon as
 * small and large icon. The caller's flags are passed to setDefaults. Tapping the notification
 * opens toclass with the whole bundle as extras and dismisses it. The two methods have identical
 * bodies.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.pelvalia.meicun.R;

public class NotificationTool {
	public static Notification getNotification(Context context, Bundle bundle,
			Class<?> toclass, int sound_light_vibrate) {
		String titlle = bundle.getString("title");
		String content = bundle.getString("content");
		Bitmap btm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setTicker(titlle);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(titlle);
		mBuilder.setContentText(content);
		Logs.v("set notification " + sound_light_vibrate);
		mBuilder.setLargeIcon(btm);
		// sound_light_vibrate is passed to setDefaults, so it is expected to be a combination of
		// the Notification.DEFAULT_* flags.
		mBuilder.setDefaults(sound_light_vibrate);
		mBuilder.setAutoCancel(true);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, toclass);
		resultIntent.putExtras(bundle);
		// The request code is always 0 and extras do not count in PendingIntent matching. So with
		// FLAG_UPDATE_CURRENT, a new notification for the same toclass replaces the extras of an
		// earlier one still shown, and both open with the newest bundle.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		return mBuilder.build();
	}

	public static Notification getPushNotification(Context context,
			Bundle bundle, Class<?> toclass, int sound_light_vibrate) {
		String titlle = bundle.getString("title");
		String content = bundle.getString("content");
		Bitmap btm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setTicker(titlle);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(titlle);
		mBuilder.setContentText(content);
		Logs.v("set notification " + sound_light_vibrate);
		mBuilder.setLargeIcon(btm);
		mBuilder.setDefaults(sound_light_vibrate);
		mBuilder.setAutoCancel(true);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, toclass);
		resultIntent.putExtras(bundle);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		return mBuilder.build();
	}
}
