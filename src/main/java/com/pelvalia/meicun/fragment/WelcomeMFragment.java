/*
 * Runs a four-page welcome pager with a row of dot buttons marking the current page.
 * onActivityCreatedMethod sets it all up in order: it subscribes to RegisterOrLoginObServerModel,
 * attaches SectionsPagerAdapter, builds one dot per page and then listens for page changes. An int
 * extra "position" on the hosting activity's intent opens that page directly with the dots hidden.
 * A register-or-login notification finishes the activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;

import java.util.ArrayList;
import java.util.List;

public class WelcomeMFragment extends FragmentBase implements INotifyObServer {	
	/**
	 * Sets both the dot count and the offscreen limit; it must match the adapter's page count, or
	 * getChildAt in onPageSelected returns null for a page without a dot.
	 */
	public static final int WELCOME_PAGE_COUNT = 4;
	private LinearLayout mNumLayout;
	private Button mPreSelectedBt;
	public SectionsPagerAdapter mSectionsPagerAdapter;
	public ViewPager mViewPager;
	UserInfoModel mUserInfoModel;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welcome_fragment_container, container, false);
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// NotifyObServer below finishes the activity once this subscription delivers a
		// RegisterOrLoginObServerModel.
		ObServerHandler.CreateObServer(this,RegisterOrLoginObServerModel.class).add();
		// Create the adapter that will return a fragment for each welcome page.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) this.fragmentView.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// With four pages, a limit of 4 keeps every page alive instead of destroying those out of
		// view.
		mViewPager.setOffscreenPageLimit(WELCOME_PAGE_COUNT);

		mNumLayout = (LinearLayout)fragmentView.findViewById(R.id.pager_num_layout);
		for(int i = 0 ; i < WELCOME_PAGE_COUNT ; i ++){
			Button bt = new Button(activity);
			// Sizes are in pixels: 25 wide plus 5 on each side makes each dot take 35, so four
			// dots span 140.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
			lp.setMargins(5, 0, 5, 0);
			bt.setLayoutParams(lp);
			if(i == 0){
				mPreSelectedBt = bt;
				bt.setBackgroundResource(R.drawable.point_round_icon_white);
			}else{
				bt.setBackgroundResource(R.drawable.point_round_icon_light_red);
			}

			mNumLayout.addView(bt);
		}
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            //配合Adapter的currentItem字段进行设置。  
            @Override  
            public void onPageSelected(int arg0)  
            {  
            	if(mPreSelectedBt!=null){
            		mPreSelectedBt.setBackgroundResource(R.drawable.point_round_icon_light_red);
            	}
            	Button currentBt = (Button)mNumLayout.getChildAt(arg0);
            	currentBt.setBackgroundResource(R.drawable.point_round_icon_white);
            	
            	mPreSelectedBt = currentBt;
            	// getItem returns the cached instance for this index, so the animation plays on
            	// that page's own fragment.
            	WelcomeFragment fragment = (WelcomeFragment)mSectionsPagerAdapter.getItem(arg0);
            	fragment.playAnima();
            }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Position 2 is reported while moving between the third and the last page, and
				// arg2 is the offset in pixels. Dragging 300 pixels shifts the dots to left -300,
				// so they slide away with the page. This also makes them visible again even after
				// the intent path hid them.
				if(arg0==2){
					mNumLayout.setVisibility(View.VISIBLE);
					updateViewPosition(mNumLayout, -arg2);
				}		
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}  
        });
		
		Intent intent = getActivity().getIntent();
		
		if(intent!=null){
			// -1 stands for a missing extra; any other value jumps straight to that page.
			int pos = intent.getIntExtra("position", -1);
			
			if(pos != -1){
				mViewPager.setCurrentItem(pos);
				mNumLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Moves the view to left edge l without changing its width: width 140 and l = -300 give left
	 * -300 and right -160.
	 */
	public void updateViewPosition(View view,int l){
	    //获取到该view的宽度  
	    int width = view.getWidth();  
	    //设置该view的左边界为l  
	    view.setLeft(l);  
	    //设置该view的右边界为宽度+l  
	    view.setRight(width + l);  
	}

	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		List<WelcomeFragment> welcomeFragments = new ArrayList<WelcomeFragment>();
		
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			welcomeFragments.clear();
			
			welcomeFragments.add(WelcomeFragment.CreateInstance(false, false, R.drawable.welcome113x,R.drawable.welcome123x));
			welcomeFragments.add(WelcomeFragment.CreateInstance(false, false, R.drawable.welcome213x));
			welcomeFragments.add(WelcomeFragment.CreateInstance(false, false, R.drawable.welcome313x,R.drawable.welcome323x));
			welcomeFragments.add(WelcomeFragment.CreateInstance(true, false, R.drawable.welcome713x,R.drawable.welcome723x));
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same fragment on each call rather than a new one, which the cast in
			// onPageSelected relies on.
			return welcomeFragments.get(position);
		}

		@Override
		public int getCount() {
			return welcomeFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return String.valueOf(position);
		}
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		if(result instanceof RegisterOrLoginObServerModel){
			activity.finish();
		}		
	}
	
}
