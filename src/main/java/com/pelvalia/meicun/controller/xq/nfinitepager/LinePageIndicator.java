/*
 * Draws one short line per page of the attached ViewPager and highlights the current page.
 * setViewPager must come first: it makes the indicator the pager's page listener. Each page
 * callback is then passed on to the optional mListener, and onPageSelected also moves the
 * highlight. The page count is read from the adapter at measure and draw time, and
 * notifyDataSetChanged only redraws without remeasuring.
 */
package com.pelvalia.meicun.controller.xq.nfinitepager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of short lines, one per page (per real item for an InfinitePagerAdapter), centred, with the
 * current page's line in the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLineWidth;
	private float mGapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Lines are 12 dp long, with 4 dp gaps, and 2 dp thick.
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintUnselected.setStrokeWidth(2 * density);
		mPaintUnselected.setColor(0xFFBBBBBB);
		mPaintSelected.setStrokeWidth(2 * density);
		mPaintSelected.setColor(0xFFFFFFFF);
	}

	public void setSelectedColor(int color) {
		mPaintSelected.setColor(color);
		invalidate();
	}

	private int getPageCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// For an InfinitePagerAdapter the real item count is used, not its repeated page count.
		return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getItemCount() : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// At density 2 with 3 pages: 3 × 24 + 2 × 8 = 88 px plus padding. With no pages, only the
		// padding remains.
		int width = (int) (count * mLineWidth + Math.max(count - 1, 0) * mGapWidth + getPaddingLeft() + getPaddingRight());
		// Tall enough for one stroke plus the vertical padding.
		int height = (int) (mPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float total = count * mLineWidth + (count - 1) * mGapWidth;
		// Centres the lines in the full view width, ignoring horizontal padding.
		float left = (getWidth() - total) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage % count ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have been called, or mViewPager is null.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll progress is only forwarded; the drawing changes only in onPageSelected.
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
