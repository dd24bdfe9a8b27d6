package com.pelvalia.meicun.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab per page, titled with the adapter's page titles, equal
 * widths, an indicator line under the current tab that follows the scrolling, and thin dividers
 * between tabs. Colours come from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private int mTabViewLayoutId;
	private int mTabViewTextViewId;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	private TabColorizer mTabColorizer;
	private TabStrip mTabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabColorizer = tabColorizer;
		mTabStrip.invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			TextView tabTitleView;
			if (mTabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
			} else {
				tabTitleView = new TextView(getContext());
				tabTitleView.setGravity(Gravity.CENTER);
				tabView = tabTitleView;
			}
			tabTitleView.setText(adapter.getPageTitle(i));
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		mTabStrip.onPageMoved(mViewPager.getCurrentItem(), 0f);
		updateSelected(mViewPager.getCurrentItem());
	}

	private void updateSelected(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			mTabStrip.getChildAt(i).setSelected(i == position);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position < mTabStrip.getChildCount()) {
				mTabStrip.onPageMoved(position, positionOffset);
				View tab = mTabStrip.getChildAt(position);
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			updateSelected(position);
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onPageMoved(position, 0f);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	private class TabStrip extends LinearLayout {
		private Paint mPaint = new Paint();
		private int mSelectedPosition;
		private float mSelectionOffset;

		TabStrip(Context context) {
			super(context);
		}

		void onPageMoved(int position, float offset) {
			mSelectedPosition = position;
			mSelectionOffset = offset;
			invalidate();
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			int count = getChildCount();
			if (mTabColorizer == null || count == 0 || mSelectedPosition >= count) {
				return;
			}
			float density = getResources().getDisplayMetrics().density;
			int height = getHeight();
			View selected = getChildAt(mSelectedPosition);
			float left = selected.getLeft();
			float right = selected.getRight();
			if (mSelectionOffset > 0f && mSelectedPosition < count - 1) {
				View next = getChildAt(mSelectedPosition + 1);
				left += mSelectionOffset * (next.getLeft() - left);
				right += mSelectionOffset * (next.getRight() - right);
			}
			mPaint.setColor(mTabColorizer.getIndicatorColor(mSelectedPosition));
			canvas.drawRect(left, height - 3 * density, right, height, mPaint);
			for (int i = 0; i < count - 1; i++) {
				View child = getChildAt(i);
				mPaint.setColor(mTabColorizer.getDividerColor(i));
				canvas.drawRect(child.getRight(), height / 4, child.getRight() + density, height * 3 / 4, mPaint);
			}
		}
	}
}
