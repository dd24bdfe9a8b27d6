/*
 * Displays the fg_sport_all_list layout, inflated without attaching to the container, with no
 * further setup because the post-creation hook is empty.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;

public class SportAllSubjectFragment extends FragmentBase {

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_sport_all_list, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		
	}
	

}
