/*
 * Supplies a new SportVideoPlayFragment and turns on the inherited isFullScreen flag during
 * creation.
 */
package com.pelvalia.meicun.activity.sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportVideoPlayFragment;

public class SportVideoPlayActivity extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while the base class's onCreate
        // runs.
        isFullScreen = true;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected Fragment getFragment() {
		return new SportVideoPlayFragment();
	}

}
