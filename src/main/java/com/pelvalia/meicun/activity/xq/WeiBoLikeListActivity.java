/*
 * Supplies ActivityBase with a new WeiBoLikeListFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.WeiBoLikeListFragment;

/**
 * @Title:微博的赞列表页
 */
public class WeiBoLikeListActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new WeiBoLikeListFragment();
	}
}
