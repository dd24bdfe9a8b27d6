package com.pelvalia.meicun.controller.xq.nfinitepager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that repeats its getItemCount() items over a very long run of pages when there is
 * more than one, so the pager can go on in either direction. Pages are built by getView, which gets
 * a removed page's view back for reuse.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {
	static final int LOOPS = 10000;
	private List<View> recycled = new ArrayList<View>();

	public abstract int getItemCount();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public int getCount() {
		int count = getItemCount();
		return count > 1 ? count * LOOPS : count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position % getItemCount(), convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		recycled.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
