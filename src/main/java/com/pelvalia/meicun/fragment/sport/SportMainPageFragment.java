/*
 * Shows the sport main page as a list backed by SportMainPageAdapter and adds the sport-subject
 * menu to the options menu. A tap on any row opens SportSubjectTableActivity, whichever row it is,
 * and menu selections go straight to the base class handling.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.sport.SportSubjectTableActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.fragment.adapter.SportMainPageAdapter;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

public class SportMainPageFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is inflated into the given menu before the base call, so its items are present
		// whatever the base class adds.
		inflater.inflate(R.menu.menu_sport_subject_add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout params of the root of fg_sport_main_page
		// are not resolved against a container.
		return inflater.inflate(R.layout.fg_sport_main_page, null);
	}

	ListView sport_listview;
	SportMainPageAdapter adapter;
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		sport_listview = (ListView)findView(R.id.sport_listview);
		adapter = new SportMainPageAdapter(activity);
		sport_listview.setAdapter(adapter);
		sport_listview.setOnItemClickListener(this);
	}
	/**
	 * position and id are not consulted; every row starts the same activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SomeCommonTools.StartActivity(activity, SportSubjectTableActivity.class);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

}
