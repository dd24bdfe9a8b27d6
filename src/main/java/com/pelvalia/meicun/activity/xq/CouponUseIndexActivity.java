/*
 * Supplies a new CouponUseIndexFragment and exposes public constants: an integer resultCode of 0
 * and the key strings "CouponId" and "CouponPrice".
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.CouponUseIndexFragment;

public class CouponUseIndexActivity extends ActivityBase {
	public static final int resultCode=0;
	public static final String CouponId = "CouponId";
	public static final String CouponPrice = "CouponPrice";
	@Override
	protected Fragment getFragment() {
		return new CouponUseIndexFragment();
	}
	
}
