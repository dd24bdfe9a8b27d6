package com.pelvalia.meicun.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.FitmissActivityLifecycleCallbacks;
import com.umeng.message.PushAgent;

/**
 * Application: keeps the application context for code without one, sets up image loading, the
 * return-from-background handling and the push click, which opens UMengPushJumpActivity.
 */
public class ApplicationBase extends Application {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		FitMissImageDisplayTool.init(this);
		registerActivityLifecycleCallbacks(new FitmissActivityLifecycleCallbacks());

		PushAgent.getInstance(this).setNotificationClickHandler(new PushAgent.NotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, String custom) {
				Intent intent = new Intent(context, UMengPushJumpActivity.class);
				intent.putExtra(UMengPushJumpActivity.Key_CustomParam, custom);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
