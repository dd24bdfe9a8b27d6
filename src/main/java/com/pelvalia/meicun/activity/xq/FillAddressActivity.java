/*
 * Supplies ActivityBase with a new FillAddressFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.FillAddressFragment;

/**
 * @Title:填写地址
 */
public class FillAddressActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new FillAddressFragment();
	}
}
