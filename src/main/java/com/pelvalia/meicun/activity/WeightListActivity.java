/*
 * Hosts WeightListFragment and adds an action-bar menu inflated from recordweigh_menu. The
 * record_weight item opens RecordWeightActivity, and every other item finishes this activity.
 */
package com.pelvalia.meicun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.WeightListFragment;

public class WeightListActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new WeightListFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.recordweigh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.record_weight: {
			Intent intent = new Intent();
			intent.setClass(activity, RecordWeightActivity.class);
			startActivity(intent);
			break;
		}
		// Any item other than record_weight closes this screen, so a new menu item needs its own
		// case.
		default:
			activity.finish();
			break;
		}
		return true;
	}
}
