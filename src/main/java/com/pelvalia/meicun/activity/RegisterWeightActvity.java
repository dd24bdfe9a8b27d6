/*
 * Registration screen shell; getFragment, its only override, returns a new RegisterWeightFragment
 * on every call.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.RegisterWeightFragment;

/**
 * 注册
 */
public class RegisterWeightActvity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new RegisterWeightFragment();
	}

}
