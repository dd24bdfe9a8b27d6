/*
 * Returns null from onCreateViewMethod, so it supplies no view of its own, and its post-creation
 * hook performs no work.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.controller.FragmentBase;

public class SportSubjectListFragment extends FragmentBase {

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		
	}

}
