/*
 * Supplies ActivityBase with a new SportMainPageFragment; its onCreateOptionsMenu override adds
 * nothing, passing the menu to the base class and returning its result unchanged.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;
import android.view.Menu;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportMainPageFragment;

/**
 * @title 运动首页
 */
public class SportMainPageActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportMainPageFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
