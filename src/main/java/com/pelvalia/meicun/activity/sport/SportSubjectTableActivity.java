/*
 * Supplies ActivityBase with a new SportSubjectTimetableFragment from getFragment, even though the
 * activity itself is named SubjectTable.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportSubjectTimetableFragment;

public class SportSubjectTableActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportSubjectTimetableFragment();
	}

}
