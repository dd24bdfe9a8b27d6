/*
 * Supplies a new SportAddFragment as the screen's content through the ActivityBase getFragment
 * hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SportAddFragment;

public class SportAddActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new SportAddFragment();
	}
}
