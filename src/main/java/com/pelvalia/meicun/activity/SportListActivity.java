package com.pelvalia.meicun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.SearchView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SportListFragment;

/**
 * 运动列表
 */
public class SportListActivity extends ActivityBase {

	/**
	 * SportListFragment reads "query" (and the other extras) from this activity's intent.
	 */
	@Override
	protected Fragment getFragment() {
		return new SportListFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setSubmitButtonEnabled(true);
		// A submitted keyword opens the list again with the same extras plus "query".
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Intent intent = new Intent(activity, SportListActivity.class);
				intent.putExtras(activity.getIntent());
				intent.putExtra("query", query);
				startActivity(intent);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		return true;
	}
}
