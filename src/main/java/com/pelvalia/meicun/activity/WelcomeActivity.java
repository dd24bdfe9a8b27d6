/*
 * Shows WelcomeMFragment in a window without a title bar, with the status bar tinted to
 * wel_bg_color.
 */
package com.pelvalia.meicun.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.WelcomeMFragment;
import com.pelvalia.meicun.infrastructure.SystemBarTintManager;

public class WelcomeActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new WelcomeMFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate, because Android rejects window feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(activity.getResources().getColor(
				R.color.wel_bg_color));
	}
}
