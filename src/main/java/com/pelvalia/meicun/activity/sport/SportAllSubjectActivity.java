/*
 * Supplies ActivityBase with a new SportAllSubjectFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.sport;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.sport.SportAllSubjectFragment;

public class SportAllSubjectActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SportAllSubjectFragment();
	}

}
