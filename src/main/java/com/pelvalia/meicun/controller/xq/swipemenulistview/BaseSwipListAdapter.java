/*
 * List adapter base where every row allows swiping unless a subclass overrides the per-position
 * check.
 */
package com.pelvalia.meicun.controller.xq.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
