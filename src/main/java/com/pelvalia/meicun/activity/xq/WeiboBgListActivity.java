/*
 * Supplies ActivityBase with a new WeiboBgListFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.WeiboBgListFragment;

/**
 * @Title: 微博背景图列表
 */
public class WeiboBgListActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		
		return new WeiboBgListFragment();
	}

}
