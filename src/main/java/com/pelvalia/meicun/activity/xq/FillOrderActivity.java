/*
 * Supplies ActivityBase with a new FillOrderFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.FillOrderFragment;

/**
 * @Title:填写订单
 */
public class FillOrderActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new FillOrderFragment();
	}
}
