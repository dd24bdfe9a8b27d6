/*
 * Shows ImageEventModel pictures in a ViewPager, with a dot row over its bottom edge, and moves to
 * the next page on a timer. Callers set the list and then call startDisplay. startDisplay loads
 * each image, wires its tap, builds the dots and the adapter, and starts the timer. From then on
 * the page listener keeps the dots in step with the pages. onMeasure reads the current page's
 * drawable, so the view's height follows the image on show.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel of ImageEventModels: pages of their images with a row of points at the bottom,
 * moving to the next page every few seconds. A tap runs the image's IAdverEvent, if it has one.
 * Its height follows the current image's proportions (2:5 until an image is there).
 */
public class AdvertisementShowView extends android.widget.FrameLayout {
	private static final int INTERVAL = 4000;
	private ViewPager viewPager;
	private LinearLayout points;
	private List<ImageEventModel> models = new ArrayList<ImageEventModel>();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page to the first: with 3 models, page 2 goes to (2 + 1) % 3 =
			// 0. startDisplay only posts this when there are at least two models.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
			// Reposts itself, so the cycle runs until removeCallbacks.
			postDelayed(this, INTERVAL);
		}
	};

	public AdvertisementShowView(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		points = new LinearLayout(context);
		addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints(position);
			}
		});
	}

	public void setImageEventModelList(List<ImageEventModel> list) {
		// A null list is stored as an empty one, so later size() calls and loops need no null
		// check.
		models = list == null ? new ArrayList<ImageEventModel>() : list;
	}

	public void setPointBottomMargin(int margin) {
		((LayoutParams) points.getLayoutParams()).bottomMargin = dp(margin);
		points.requestLayout();
	}

	public void startDisplay() {
		points.removeAllViews();
		for (ImageEventModel model : models) {
			ImageView imageView = model.getmImageView();
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (model.getImageUrl() != null && !model.getImageUrl().isEmpty()) {
				FitMissImageDisplayTool.display(imageView, model.getImageUrl(), false);
			} else if (model.getResId() > 0) {
				imageView.setImageResource(model.getResId());
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event is read from the view's tag under image_event_id, which is set
					// outside this class. An image without that tag ignores taps.
					IAdverEvent event = (IAdverEvent) v.getTag(R.id.image_event_id);
					if (event != null) {
						event.OnAct();
					}
				}
			});
			// A single image gets no dots.
			if (models.size() > 1) {
				View point = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
				params.leftMargin = params.rightMargin = dp(3);
				points.addView(point, params);
			}
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return models.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = models.get(position).getmImageView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		updatePoints(0);
		// Cancels any pending move first, so repeated startDisplay calls do not stack timers.
		removeCallbacks(next);
		if (models.size() > 1) {
			postDelayed(next, INTERVAL);
		}
	}

	private void updatePoints(int selected) {
		for (int i = 0; i < points.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// Opaque white for the selected dot, half-transparent white for the others.
			dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
			points.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact height from the parent is kept. Otherwise the height comes from the width: 1000
		// px wide gives 400 by default, or 375 when the current image is 800 × 300.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = width * 2 / 5;
			if (!models.isEmpty()) {
				Drawable drawable = models.get(viewPager.getCurrentItem()).getmImageView().getDrawable();
				if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
					height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
				}
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
