/*
 * Supplies ActivityBase with a new FindFightFriendFragment from getFragment, which is the only
 * code this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.FindFightFriendFragment;

/**
 * @Title: 寻找战斗拍档
 */
public class FindFightFriendActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new FindFightFriendFragment();
	}
}
