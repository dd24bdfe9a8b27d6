/*
 * Builds a two-page tabbed screen. onActivityCreatedMethod creates a ReviewListFragment and a
 * FollowUserFragment once, hands that list to SectionsPagerAdapter on the ViewPager, then binds a
 * SlidingTabLayout to the pager. createViewPage must run before createTabs, because createTabs
 * reads mViewPager. On a later call, when fragmentList already exists, no views are rebuilt and
 * each held fragment's adapter is told to refresh.
 */
package com.pelvalia.meicun.fragment.weibo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.weibo.ReviewAtActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.controller.SlidingTabLayout;
import com.pelvalia.meicun.fragment.FollowUserFragment;

import java.util.ArrayList;

public class ReviewAtFragment extends FragmentBase{

	/**
	 * Page order is tab order: index 0 is the review list and index 1 is the follow list, matching
	 * the positions handled in getPageTitle.
	 */
	public ArrayList<Fragment> fragmentList;
	private ReviewAtActivity reviewAtActivity;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_review_at, container, false);
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {		
		reviewAtActivity = (ReviewAtActivity) activity;
		// The list outlives repeated activity-created callbacks, so the pager and tabs are built
		// only the first time through.
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
			ReviewListFragment reviewListFragment = new ReviewListFragment();
			FollowUserFragment followUserFragment = new FollowUserFragment();
			fragmentList.add(reviewListFragment);
			fragmentList.add(followUserFragment);
			this.createViewPage();
			this.createTabs();
		} else {
			for (Fragment fragment : fragmentList) {
				@SuppressWarnings("rawtypes")
				ListFragmentBase list = (ListFragmentBase) fragment;
				list.adapter.notifyDataSetChanged();
			}
		}
	}
	
	public ViewPager mViewPager;
	public SectionsPagerAdapter mSectionsPagerAdapter;
	public void createViewPage(){
		mSectionsPagerAdapter = new SectionsPagerAdapter(this.getChildFragmentManager(), fragmentList);		
		mViewPager = (ViewPager) fragmentView.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// With a limit of 2 and only two pages, both pages stay alive while the user swipes
		// between them.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns the fragment
	 * at the given position of the supplied list.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * This is the same list object as fragmentList, so getCount and getItem follow whatever
		 * that list holds.
		 */
		ArrayList<Fragment> list;
		public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 or 1 falls to the default branch and gets a null title.
			String title = null;
			switch (position) {
			case 0:
				title = "参与回复";
				break;
			case 1:
				title = "我的好友";
				break;

			default:
				break;
			}
			return title;
		}
	}	
	
	public void createTabs(){
		SlidingTabLayout tab = (SlidingTabLayout) fragmentView.findViewById(R.id.tab);
		tab.setCustomTabView(R.layout.custom_tab, R.id.tab_textView);
		tab.setViewPager(mViewPager);
		tab.setBackgroundColor(activity.getResources().getColor(R.color.white));
		// Both colours are fixed and ignore the position argument, so every tab gets the same
		// indicator and divider colour.
		tab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			
			@Override
			public int getIndicatorColor(int position) {
				return 0xffff527b;
			}
			
			@Override
			public int getDividerColor(int position) {
				return 0xffdddddd;
			}
		});
	}
}
