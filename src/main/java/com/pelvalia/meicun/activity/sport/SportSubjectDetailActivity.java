/*
 * Supplies ActivityBase with a new SportSubjectDetailFragment from getFragment, which is the only
 * code this class adds.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportSubjectDetailFragment;

public class SportSubjectDetailActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportSubjectDetailFragment();
	}
}
