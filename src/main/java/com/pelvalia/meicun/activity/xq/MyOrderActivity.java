/*
 * Supplies ActivityBase with a new MyOrderFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.MyOrderFragment;

/**
 * @Title:我的订单
 */
public class MyOrderActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {

		return new MyOrderFragment();
	}
}
