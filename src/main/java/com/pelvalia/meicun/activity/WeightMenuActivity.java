/*
 * Supplies a new WeightMenuFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.WeightMenuFragment;

/** 记录体重 */
public class WeightMenuActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new WeightMenuFragment();
	}
}
