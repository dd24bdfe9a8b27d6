package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FindFriendFragment;

/**
 * 搜索好友
 */
public class FindFriendSearchActivity extends ActivityBase {
	/**
	 * Shows the users found for the "userName" extra.
	 */
	@Override
	protected Fragment getFragment() {
		return new FindFriendFragment(activity.getIntent().getStringExtra("userName"));
	}
}
