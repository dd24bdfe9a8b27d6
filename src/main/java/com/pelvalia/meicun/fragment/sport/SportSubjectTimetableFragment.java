/*
 * Lists a subject timetable through SportSubjectTimetableAdapter and opens
 * SportSubjectDetailActivity only for rows the adapter reports as view type 2. Taps on rows of any
 * other type do nothing.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.sport.SportSubjectDetailActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.fragment.adapter.SportSubjectTimetableAdapter;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

public class SportSubjectTimetableFragment extends FragmentBase implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_sport_subject_table, container, false);
	}
	ListView mListView;
	SportSubjectTimetableAdapter adapter;
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		mListView = (ListView)findView(R.id.listview);
		adapter = new SportSubjectTimetableAdapter(activity);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the adapter back from the clicked list, replacing the field. The null check covers
		// a list without an adapter, and getItemViewType alone decides whether a row navigates.
		adapter = (SportSubjectTimetableAdapter)parent.getAdapter();
		if (adapter != null && adapter.getItemViewType(position) == 2) {
			SomeCommonTools.StartActivity(activity, SportSubjectDetailActivity.class);
		}
	}

}
