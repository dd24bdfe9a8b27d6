/*
 * Hosts GirthListFragment and adds an options menu from recordweidu_menu whose record item opens
 * RecordGirthActivity.
 */
package com.pelvalia.meicun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.GirthListFragment;

public class GirthListActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new GirthListFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.recordweidu_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.record_weidu:
                Intent intent = new Intent();
                intent.setClass(activity, RecordGirthActivity.class);
                startActivity(intent);
                break;
            // Every other item id, such as a home or up press, finishes this activity.
            default:
                activity.finish();
                break;
        }
        // Returns true for every item, so no selection is ever passed on to the superclass.
        return true;
    }


}
