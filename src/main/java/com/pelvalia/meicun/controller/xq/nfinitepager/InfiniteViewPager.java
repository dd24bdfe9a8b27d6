package com.pelvalia.meicun.controller.xq.nfinitepager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter: it keeps its position in the middle of the adapter's long
 * run of pages, so it cycles both ways, and can move on by itself every few seconds.
 */
public class InfiniteViewPager extends ViewPager {
	private static final int INTERVAL = 4000;
	private Handler handler = new Handler();
	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				toMiddle();
			}
		});
		toMiddle();
	}

	private void toMiddle() {
		int count = ((InfinitePagerAdapter) getAdapter()).getItemCount();
		if (count > 1) {
			setCurrentItem(count * (InfinitePagerAdapter.LOOPS / 2) + getCurrentItem() % count, false);
		}
	}

	public void startAutoScroll() {
		handler.removeCallbacks(autoScroll);
		handler.postDelayed(autoScroll, INTERVAL);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(autoScroll);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
