/*
 * Builds a three-page tabbed pager the first time the host activity is created, and on later
 * creations only refreshes the existing pages. On first creation it makes category, dish category
 * and food fragments and hands them to a FragmentPagerAdapter on the child fragment manager. It
 * then binds a SlidingTabLayout to that pager. Otherwise it clears the host FoodActivity's search
 * query and has each page's adapter redraw. The host must be a FoodActivity, and every page must
 * extend ListFragmentBase.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.controller.SlidingTabLayout;

import java.util.ArrayList;

public class FoodMFragment extends FragmentBase{

    /**
     * Outlives view recreation while this fragment instance lives, so null marks the first build
     * and non-null selects the refresh branch.
     */
    public ArrayList<Fragment> fragmentList;

    private FoodActivity foodActivity;


    public SectionsPagerAdapter mSectionsPagerAdapter;
    public ViewPager mViewPager;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.food_index, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a FoodActivity.
        foodActivity=(FoodActivity)activity;

        if(fragmentList==null)
        {
            fragmentList=new ArrayList<Fragment>();
            FoodCategoryFragment foodCategory=new FoodCategoryFragment();
            DishCategoryFragment dishCategory=new DishCategoryFragment();
            FoodFragment foodFragment=new FoodFragment();
            fragmentList.add(foodCategory);
            fragmentList.add(dishCategory);
            fragmentList.add(foodFragment);
            // Order matters: createTabs passes mViewPager to the tab strip, so the pager and its
            // adapter must exist first.
            createViewPage();
            createTabs();
        }
        else
        {
            // Passing false clears the text without submitting it as a query.
            foodActivity.searchView.setQuery("", false);
            // Each page is cast to ListFragmentBase, so adding a page of another type makes this
            // loop throw ClassCastException.
            for(Fragment f:fragmentList)
            {
                ((ListFragmentBase) f).adapter.notifyDataSetChanged();
            }
        }
    }

    public void createViewPage() {
        // The adapter gets the same list instance, so pages must be added to fragmentList before
        // this runs.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), fragmentList);
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With exactly three pages, a limit of three keeps every page attached, so switching tabs
        // never recreates a page's view.
        mViewPager.setOffscreenPageLimit(3);
    }

    public void createTabs() {
        SlidingTabLayout tab=(SlidingTabLayout)fragmentView.findViewById(R.id.tab);
        // Each tab inflates custom_tab and puts the title from getPageTitle into tab_textView.
        tab.setCustomTabView(R.layout.custom_tab, R.id.tab_textView);
        tab.setViewPager(mViewPager);
        tab.setBackgroundColor(activity.getResources().getColor(R.color.white));
        tab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Fixed opaque ARGB values, the same for every position.
                return 0xff62cc74;
            }
            @Override
            public int getDividerColor(int position) {
                return 0xffdddddd;
            }
        });

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        public SectionsPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            // Holds the caller's list by reference, so getCount and getItem follow any later
            // change to fragmentList.
            this.list=list;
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
            // Titles are matched to list order (category, dish category, food); any position above
            // 2 gets a null title.
            String s=null;
            switch (position) {
                case 0:
                    s= "食物";
                    break;
                case 1:
                    s= "食谱";
                    break;
                case 2:
                    s= "收藏";
                    break;
            }
            return s;
        }
    }
}
