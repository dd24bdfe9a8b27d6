/*
 * Supplies ActivityBase with a new SportSubjectListFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportSubjectListFragment;

public class SportSubjectListActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportSubjectListFragment();
	}

}
