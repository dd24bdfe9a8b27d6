/*
 * Registration screen shell; getFragment, its only override, returns a new RegisterSexFragment on
 * every call.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.RegisterSexFragment;

/**
 * 注册
 */
public class RegisterSexActvity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new RegisterSexFragment();
	}

}
