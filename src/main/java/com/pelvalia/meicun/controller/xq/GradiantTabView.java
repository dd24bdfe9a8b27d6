/*
 * Builds one tab per ViewPager page from a layout holding a normal and a highlighted icon/label
 * pair, and cross-fades those pairs as the pager moves. setViewPage stores the pager and calls
 * intiView, which returns early until the pager has an adapter. Once one is set, intiView inflates
 * the tabs, makes each tab jump the pager to its page without animation, and registers a
 * page-change listener. setPageAlpha is where both layers of a tab get complementary alphas. Page
 * selections are passed on through OnPageSelectedListerner.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;

public class GradiantTabView extends LinearLayout {

	private OnPageSelectedListerner onPageSelectedListerner;

	private ViewPager mViewPager;

	private ImageView imageView_s;
	private TextView textView_s;
	private ImageView imageView;
	private TextView textView;

	public GradiantTabView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	public GradiantTabView(Context context) {
		super(context, null);

	}

	public GradiantTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		intiView();
	}
	
	public void setOnPageSelectedListerner(OnPageSelectedListerner onPageSelectedListerner2){
		this.onPageSelectedListerner = onPageSelectedListerner2;
	}

	private void intiView() {
		if(mViewPager == null || mViewPager.getAdapter() == null){
			return;
		}
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.color_103));

		// The three arrays each hold four entries and are read by tab index, so the adapter must
		// report at most four pages.
		final int[] tabIds = {R.drawable.tabbar1,R.drawable.jilu_tab,R.drawable.tabbar4,R.drawable.tabbar5};
		final int[] tabIds_Red = {R.drawable.tabbar1_r,R.drawable.jilu_tabs,R.drawable.tabbar4_r,R.drawable.tabbar5_r};
		final int[] titleStrings = {R.string.renwu,R.string.faxian,R.string.gongju,R.string.wode};

		for(int i=0;i<mViewPager.getAdapter().getCount();i++){
			// The tab is inflated unattached and then added at the end, so the child index equals
			// the page index, which setPageAlpha relies on through getChildAt.
			View tabView = LayoutInflater.from(getContext()).inflate(R.layout.main_custom_tab, this, false);
			imageView = (ImageView) tabView.findViewById(R.id.iv_tab_task);
			imageView.setBackgroundResource(tabIds[i]);

			imageView_s = (ImageView) tabView.findViewById(R.id.iv_tab_task_s);
			imageView_s.setBackgroundResource(tabIds_Red[i]);
			textView = (TextView) tabView.findViewById(R.id.tv_tab_task);
			textView.setText(getResources().getString(titleStrings[i]));

			textView_s = (TextView) tabView.findViewById(R.id.tv_tab_task_s);
			textView_s.setText(getResources().getString(titleStrings[i]));
			
			// Only the first tab starts highlighted, matching the pager's initial item 0.
			if(i == 0){
				imageView.setAlpha(0f);
				imageView_s.setAlpha(1f);
				textView.setAlpha(0f);
				textView_s.setAlpha(1f);
			}
			// The loop index is copied into a final local so the anonymous click listener can
			// capture it.
			final int pos = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(pos, false);
				}
			});
			tabView.setTag(i);
			addView(tabView);
		}		
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// lastoffset of -1 means no pixel baseline has been recorded since the last
				// selection; lastPos is the tab currently highlighted.
				int lastoffset = -1;
				int lastPos  = 0;
				int currentPos = 0;
				int scrollState = 0 ;
				boolean first = true;
				boolean left = false;
				@Override
				public void onPageSelected(int position) {
						
					// The new tab is brought fully to the highlighted layer before the previous
					// one is dimmed.
					setPageAlpha(position, 1f);
					setPageAlpha(lastPos, 0f);
	
					lastPos = position;
					// Clearing the baseline makes the next scroll callback only record an offset
					// instead of fading.
					lastoffset = -1;
					if(onPageSelectedListerner != null){
						onPageSelectedListerner.onPageSelect(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

					// The first callback after a reset just stores the pixel offset as the
					// baseline for later comparisons.
					if(lastoffset == -1){
						lastoffset = positionOffsetPixels;
					}else{
						// Tabs fade only while the user drags; for example positionOffset 0.3
						// gives tab position highlight 0.7 and tab position+1 highlight 0.3.
						if(scrollState == ViewPager.SCROLL_STATE_DRAGGING){
							if(positionOffsetPixels > lastoffset){
								left = false;	
								setPageAlpha(position,1 - positionOffset);
								setPageAlpha(position+1,positionOffset);
							}else{
								left = true;
								setPageAlpha(position,1 - positionOffset);
								setPageAlpha(position+1,positionOffset);
							}
							lastoffset = positionOffsetPixels;
						}
						
					}


				}

				@Override
				public void onPageScrollStateChanged(int state) {
					scrollState = state;
					switch (state) {
					// When the pager starts settling, every tab is snapped to fully on or fully
					// off based on the current item, removing partial fades left by the drag.
					case ViewPager.SCROLL_STATE_SETTLING:
						for(int i=0; i<mViewPager.getChildCount(); i++){
							if(i != mViewPager.getCurrentItem()){
								setPageAlpha(i, 0f);
							}else{
								setPageAlpha(i, 1f);
							}
						}
						break;
					}

				}
			});

	
	}
	
	/**
	 * alpha 1 means fully highlighted: the normal layer gets 1 - alpha and the highlighted layer
	 * gets alpha, so the pair always sums to 1. Indices outside the range return without change.
	 */
	public void setPageAlpha(int pos , float alpha){
		if(pos < 0 || pos > (mViewPager.getChildCount() -1)){
			return;
		}
		View tabView = this.getChildAt(pos);
		imageView = (ImageView) tabView.findViewById(R.id.iv_tab_task);
		imageView.setAlpha(1f - alpha);
		imageView_s = (ImageView) tabView.findViewById(R.id.iv_tab_task_s);
		imageView_s.setAlpha(alpha);
		textView = (TextView) tabView.findViewById(R.id.tv_tab_task);
		textView.setAlpha(1f - alpha);
		textView_s = (TextView) tabView.findViewById(R.id.tv_tab_task_s);
		textView_s.setAlpha(alpha);
	}
	
	/**
	 * Each call inflates another full set of tabs and registers another listener, so it is meant
	 * to be called once per pager.
	 */
	public void setViewPage(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
		intiView();
	}
	
	/**
	 * Receives the selected page index after the tab highlights have been updated.
	 */
	public interface OnPageSelectedListerner{
		public void onPageSelect(int pos);
	}

}
