/*
 * Supplies ActivityBase with a new SportSubjectStepFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportSubjectStepFragment;

public class SportSubjectStepActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportSubjectStepFragment();
	}
}
