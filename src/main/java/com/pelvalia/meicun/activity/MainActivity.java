package com.pelvalia.meicun.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.MainFragment;

/**
 * The four main tabs, built by MainFragment. The "tab" extra selects the starting page.
 */
public class MainActivity extends ActivityBase {

	public ActionBar actionBar;
	/** Assigned by MainFragment. */
	public ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment reads it in onActivityCreated, which runs in onStart.
		actionBar = getActionBar();
	}

	@Override
	protected Fragment getFragment() {
		return new MainFragment();
	}
}
