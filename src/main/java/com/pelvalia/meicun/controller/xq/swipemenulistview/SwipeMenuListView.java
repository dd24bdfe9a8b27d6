/*
 * Adds swipe-to-reveal menus to ListView rows. setAdapter wraps the caller's adapter so that every
 * row is a SwipeMenuLayout holding the caller's view and a menu from mMenuCreator. Touch handling
 * is a small state machine. On ACTION_DOWN the row is picked and any open menu may close. The
 * first move past the slop picks swipe or scroll, later moves shift the row, and ACTION_UP snaps
 * it open or shut. mOpenView holds the one row left open between gestures.
 */
package com.pelvalia.meicun.controller.xq.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped left to reveal the menu built by the SwipeMenuCreator. A tap on
 * a menu button reports the row's adapter position, the menu and the button index; the menu closes
 * unless the listener returns true. Rows for which a BaseSwipListAdapter answers
 * getSwipEnableByPosition false do not swipe. A touch elsewhere closes an open menu.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * NONE until a gesture is decided, SWIPE moves a row, SCROLL leaves the list to scroll, IGNORE
	 * swallows the rest of a gesture that closed a menu.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_SWIPE = 1;
	private static final int STATE_SCROLL = 2;
	private static final int STATE_IGNORE = 3;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private ListAdapter mAdapter;
	private int mTouchSlop;
	private int mState;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at touch-down, so dragging a row that is already open continues from where
	 * it was.
	 */
	private int mStartOffset;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// The old adapter's rows are gone, so no menu stays open.
		mOpenView = null;
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
			// Intercepting the down event sends the rest of this gesture to onTouchEvent instead
			// of the row, so the closing tap does not also click.
			if (mState == STATE_IGNORE) {
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The whole ignored gesture is consumed, and the state resets only when the gesture ends.
		if (mState == STATE_IGNORE) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mState = STATE_NONE;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && (mState == STATE_SWIPE || startSwipe(ev))) {
			// Dragging left raises the offset: start 0, down at x 800, now at 650 gives 150,
			// clamped between 0 and the menu width.
			int offset = (int) (mStartOffset + mDownX - ev.getX());
			mTouchView.setOffset(Math.max(0, Math.min(offset, mTouchView.getMenuWidth())));
			return true;
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mState == STATE_SWIPE) {
			mState = STATE_NONE;
			// Snaps open past half the menu: with a 300 px menu, an offset of 151 opens it and 150
			// closes it.
			if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
				mTouchView.setOffset(mTouchView.getMenuWidth());
				mOpenView = mTouchView;
			} else {
				mTouchView.setOffset(0);
				mOpenView = null;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mState = STATE_NONE;
		mTouchView = null;
		// pointToPosition gives an adapter position, while getChildAt wants a visible index. Off
		// any row the index is out of range and child is null.
		View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
		// A touch on another row closes the open menu. So does a touch on the open row left of its
		// menu: a 1080 px row opened by 300 shows its menu from x 780, so a touch at x 500 closes
		// it.
		if (mOpenView != null && (child != mOpenView || mDownX < mOpenView.getWidth() - mOpenView.getOffset())) {
			mOpenView.setOffset(0);
			mOpenView = null;
			mState = STATE_IGNORE;
			return;
		}
		if (child instanceof SwipeMenuLayout) {
			SwipeMenuLayout layout = (SwipeMenuLayout) child;
			// Swiping is allowed unless the caller's adapter is a BaseSwipListAdapter that refuses
			// this row.
			boolean enable = !(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(layout.position);
			// A row without menu buttons measures a zero-width menu and is not swiped.
			if (enable && layout.getMenuWidth() > 0) {
				mTouchView = layout;
				mStartOffset = layout.getOffset();
			}
		}
	}

	/**
	 * Decides on the first move past the touch slop whether this is a row swipe; a swipe cancels
	 * the list's own press and scroll handling.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (mState == STATE_NONE && mTouchView != null) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Vertical movement is tested first, so a diagonal move past the slop in both
			// directions scrolls.
			if (dy > mTouchSlop) {
				mState = STATE_SCROLL;
			} else if (dx > mTouchSlop) {
				mState = STATE_SWIPE;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel clears the list's pressed row and pending click, so the swipe does
				// not also select the row.
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Keeps parent views from taking over the gesture mid-swipe.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mState == STATE_SWIPE;
	}

	private void onMenuClick(SwipeMenuLayout layout, int index) {
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
		}
		if (!keepOpen) {
			layout.setOffset(0);
			mOpenView = null;
		}
	}

	/**
	 * Wraps the caller's adapter: each row is the caller's view with its menu beside it.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A recycled row may have been open for another position, so it is shut before
				// reuse. mOpenView is cleared below for the same reason.
				layout.setOffset(0);
				// The caller gets its own earlier view back as convertView. getItemViewType passes
				// through, so the view types match.
				layout.setContentView(mAdapter.getView(position, layout.contentView, parent));
			} else {
				// Each new row gets its own menu from the creator, and the row keeps that menu
				// when it is recycled.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
			}
			// Set on every bind, because menu clicks and swipe checks read it.
			layout.position = position;
			if (layout == mOpenView) {
				mOpenView = null;
			}
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the caller's adapter, so its notifyDataSetChanged refreshes
			// the list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/**
	 * A row: the content view, and the menu laid out right of it. The offset shifts both left.
	 */
	private class SwipeMenuLayout extends ViewGroup {
		View contentView;
		LinearLayout menuView;
		SwipeMenu menu;
		int position;
		private int offset;

		SwipeMenuLayout(View contentView, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.background);
				button.setText(item.title);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setTextColor(item.titleColor);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuClick(SwipeMenuLayout.this, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
			setContentView(contentView);
		}

		void setContentView(View view) {
			// Adding the same view again is skipped; this happens when the caller returns
			// convertView unchanged.
			if (view != contentView) {
				if (contentView != null) {
					removeView(contentView);
				}
				contentView = view;
				addView(view);
			}
		}

		int getMenuWidth() {
			return menuView.getMeasuredWidth();
		}

		int getOffset() {
			return offset;
		}

		void setOffset(int newOffset) {
			// Moves both children without a layout pass: going from 0 to 150 shifts them by −150
			// px, to the left.
			int delta = offset - newOffset;
			offset = newOffset;
			contentView.offsetLeftAndRight(delta);
			menuView.offsetLeftAndRight(delta);
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			contentView.measure(widthMeasureSpec, heightMeasureSpec);
			int height = contentView.getMeasuredHeight();
			// The menu takes its natural width, the sum of the button widths, at the content's
			// height.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			// Layout applies the same offset, so a relayout keeps an open row open.
			contentView.layout(-offset, 0, width - offset, b - t);
			menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), b - t);
		}
	}
}
