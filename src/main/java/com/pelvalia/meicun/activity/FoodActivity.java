package com.pelvalia.meicun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.SearchView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FoodMFragment;

/**
 * 食物库
 */
public class FoodActivity extends ActivityBase {
	/**
	 * Made by the options menu; FoodMFragment clears it when its view comes back.
	 */
	public SearchView searchView;

	@Override
	protected Fragment getFragment() {
		return new FoodMFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setSubmitButtonEnabled(true);
		// A submitted keyword opens the food list in its search mode.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Intent intent = new Intent(activity, FoodListActivity.class);
				intent.putExtra("type", "find");
				intent.putExtra("keyword", query);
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
