/*
 * Started service that hands the user profile saved as JSON under baseinfo to SetClock.set, and
 * does nothing when no profile is saved. onBind returns null, so the service can only be started,
 * not bound.
 */
package com.pelvalia.meicun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;

public class BootService extends Service {

	@Override
	public void onStart(Intent intent, int startId) {
		SharedPreferencesUtils sharedPreferences = SharedPreferencesUtils.getSharedPreferencesUtils(this);
		UserInfoModel userInfoModel = sharedPreferences.getJson("baseinfo", UserInfoModel.class);			
		if (userInfoModel != null) {
			SetClock setClock = new SetClock(this);
			setClock.set(userInfoModel);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
}
