/*
 * Supplies ActivityBase with a new OrderDetailFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.OrderDetailFragment;

/**
 * @Title: 订单明细
 */
public class OrderDetailActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new OrderDetailFragment();
	}
}
