/*
 * Adds one override, getFragment, which builds a fresh TaskArrangeDetailFragment on every call and
 * hands it to ActivityBase; no other behaviour is customised.
 */
package com.pelvalia.meicun.activity.fitway;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.fitway.TaskArrangeDetailFragment;

/**
 * Activity just create TaskArrangeDetailFragment
 * @see TaskArrangeDetailFragment
 */
public class TaskArrangeDetailActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new TaskArrangeDetailFragment();
	}

}
