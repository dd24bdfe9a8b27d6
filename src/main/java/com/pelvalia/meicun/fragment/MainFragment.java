/*
 * Builds the main screen: a four-page ViewPager, fed by a nested FragmentPagerAdapter, with a
 * GradiantTabView that follows the pager. Once the host activity exists, the fragment stores the
 * pager in MainActivity's mViewPager field and attaches the adapter and tab view. It then jumps to
 * a page if the launching intent carries a "tab" extra. The adapter chooses the first page's
 * fragment from user info read once when the adapter is built. It keeps one cached instance per
 * page, so repeated getItem calls reuse it.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.GradiantTabView;
import com.pelvalia.meicun.fragment.xq.FitMissMainIndexFragment;
import com.pelvalia.meicun.fragment.xq.FitMissMainNoLoseWayFragment;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;

import java.util.Locale;

public class MainFragment extends FragmentBase {
	private MainActivity mainActivity;
	public Boolean IsOnCreate = false;
	public SharedPreferencesUtils sharedPreferences;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, container,false);
		return rootView;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The host activity must be a MainActivity; any other host makes this cast throw
		// ClassCastException.
		mainActivity = (MainActivity) activity;
		if (!isOpenedUpdate) {
			isOpenedUpdate = true;
		}

		sharedPreferences = SharedPreferencesUtils
				.getSharedPreferencesUtils(activity);

		// The child fragment manager is used because the page fragments are nested inside this
		// fragment.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mainActivity.actionBar.setDisplayHomeAsUpEnabled(false);
		mainActivity.actionBar.setHomeButtonEnabled(false);

		
		// The radio group is inflated with no parent and is not attached to a view here. Its two
		// buttons are exposed through the public fields below.
		segmentedRadiogroup = mainActivity.getLayoutInflater().inflate(R.layout.circle_index_segmented_radiogroup,null);// 圈子首页排列按钮加载layout
		friendButton = (RadioButton) segmentedRadiogroup.findViewById(R.id.circle_friend_button);
		topicButton = (RadioButton) segmentedRadiogroup.findViewById(R.id.circle_topic_button);
		mainActivity.mViewPager = (ViewPager)fragmentView.findViewById(R.id.pager);
		mainActivity.mViewPager.setAdapter(mSectionsPagerAdapter);
		// A limit of 4 with only 4 pages keeps every page that has been created alive while the
		// user swipes.
		mainActivity.mViewPager.setOffscreenPageLimit(4);
		mGradiantTabView = (GradiantTabView) fragmentView.findViewById(R.id.tab_gradiant);
		mGradiantTabView.setViewPage(mainActivity.mViewPager);
		mGradiantTabView.setPageAlpha(0, 0);
		// Each tab change invalidates the activity's options menu, so the menu is rebuilt for the
		// page now shown.
		mGradiantTabView.setOnPageSelectedListerner(new GradiantTabView.OnPageSelectedListerner() {
			@Override
			public void onPageSelect(int pos) {
				//GradiantTabView 切换tab时触发事件，并带入pos参数，标识当前显示fragment位置
				MainFragment.this.activity.invalidateOptionsMenu();
			}
		});

		// A value of -1 means no page was requested. For example, an extra of tab=2 opens the
		// tools page, while a null intent or a missing extra leaves the pager on its default page.
		int tab = -1; 
		if(activity.getIntent() != null){
			tab = activity.getIntent().getIntExtra("tab", -1);
		}
		
		if(tab >= 0){
			mainActivity.mViewPager.setCurrentItem(tab);
		}
	}

	public RadioButton friendButton;
	public RadioButton topicButton;
	private GradiantTabView mGradiantTabView;
	public View segmentedRadiogroup;
	
	private UserInfoModel userInfo;
	
	public SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Being static, this flag is shared by all instances and outlives fragment recreation within
	 * the process.
	 */
	private static Boolean isOpenedUpdate = false;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu item as handled.
		return true;
	}

	/**
	 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment
	 * representing an object in the collection.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Page fragments are created lazily in getItem, and each field holds at most one instance
		 * for the adapter's lifetime.
		 */
		FitMissMainNoLoseWayFragment mFitMissMainNoLoseWayFragment;
		FitMissMainIndexFragment mFitMissMainIndexFragment;

		FindIndexFragment mFindIndexFragment;
        ToolFragment mToolFragment;
        MineIndexFragment mineIndexFragment;
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			// The user info is read only here, so the choice for page 0 reflects the data present
			// when the adapter was created.
			userInfo = getBaseInfo();
		}
		
		@Override
		public Fragment getItem(int index){
			FragmentBase result = null;
			switch(index){
			case 0:// 任务
				// Page 0 shows the index fragment only when the user info and its fitness way are
				// present. Otherwise it falls back to the no-lose-way fragment.
				if (userInfo != null && userInfo.Content.UserFitnessWayV5 != null) {
					if (mFitMissMainIndexFragment == null) {
						mFitMissMainIndexFragment = new FitMissMainIndexFragment();
						mFitMissMainIndexFragment.setUserVisibleHintWork = true; // 设置能否启动加载数据
					}
					result = mFitMissMainIndexFragment;
				} else {
					Logs.e("个人信息 或者默认减肥方法为空的情况真的再现了！！！！");
					if (mFitMissMainNoLoseWayFragment == null) {
						mFitMissMainNoLoseWayFragment = new FitMissMainNoLoseWayFragment();
						mFitMissMainNoLoseWayFragment.setUserVisibleHintWork = true;
					}
					result = mFitMissMainNoLoseWayFragment;
				}
				break;
			case 1:// 发现
				if (mFindIndexFragment == null) {
					mFindIndexFragment = new FindIndexFragment();
					mFindIndexFragment.setUserVisibleHintWork = true;
				}
				result = mFindIndexFragment;
				break;
			case 2:// 工具
				if (mToolFragment == null) {
					mToolFragment = new ToolFragment();
					mToolFragment.setUserVisibleHintWork = true;
				}
				result = mToolFragment;
				break;
			case 3: {// 我的
				if (mineIndexFragment == null) {
					mineIndexFragment = new MineIndexFragment();
					mineIndexFragment.setUserVisibleHintWork = true;
				}
				result = mineIndexFragment;
			}
				break;
			// Indexes outside 0..3 are logged and return null; getCount keeps the pager within
			// that range.
			default:
				Logs.e("页面Fragment为null");
				break;
			}
			return result;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased using the device's default locale.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.renwu).toUpperCase(l);
			case 1:
				return getString(R.string.faxian).toUpperCase(l);
			case 2:
				return getString(R.string.gongju).toUpperCase(l);
			case 3:
				return getString(R.string.wode).toUpperCase(l);
			}
			// Positions outside 0..3 have no title.
			return null;
		}
	}
}
