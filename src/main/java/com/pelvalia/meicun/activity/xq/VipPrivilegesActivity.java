/*
 * Supplies ActivityBase with a new VipPrivilegesFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.VipPrivilegesFragment;

/**
 * @Title:VIP特权
 */
public class VipPrivilegesActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new VipPrivilegesFragment();
	}
}
