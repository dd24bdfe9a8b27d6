/*
 * Supplies ActivityBase with a new ScoreMallFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.ScoreMallFragment;

/**
 * @Title: 积分商城
 */
public class ScoreMallActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new ScoreMallFragment();
	}
}
