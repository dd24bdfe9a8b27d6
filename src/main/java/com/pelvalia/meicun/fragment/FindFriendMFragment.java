/*
 * Hosts three FindFriendFragment pages, all starting at page 1 with types "active", "weight" and
 * "fitnessway", in a ViewPager under a SlidingTabLayout. It also adds a search menu item, and a
 * submitted query opens FindFriendSearchActivity with that user name. fragmentList is built only
 * the first time. When onActivityCreatedMethod runs again with the list already present, it clears
 * the search text and refreshes each page's adapter instead of rebuilding the pager.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.SearchView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FindFriendActivity;
import com.pelvalia.meicun.activity.FindFriendSearchActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FindFriendMFragment extends FragmentBase {


    /**
     * The cast needs the host activity to be a FindFriendActivity; any other host throws
     * ClassCastException here.
     */
    private FindFriendActivity findFriendActivity;
    /**
     * Assigned in onCreateOptionsMenu; the re-show branch of onActivityCreatedMethod relies on it
     * already being set.
     */
    public SearchView searchView;
    public ArrayList<Fragment> fragmentList;

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;


    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.find_friend_fragment_container, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        findFriendActivity = (FindFriendActivity) activity;
        // Records a "myFindFriends" analytics event each time this screen's activity is created.
        MobclickAgent.onEvent(activity,"myFindFriends");

        // The list must be filled before createViewPage, because the pager adapter keeps this same
        // list. createViewPage must run before createTabs, because the tabs bind to mViewPager.
        if(fragmentList == null){

            fragmentList = new ArrayList<Fragment>();
            FindFriendFragment fragment1 = new FindFriendFragment(1,"active");
            FindFriendFragment fragment2 = new FindFriendFragment(1,"weight");
            FindFriendFragment fragment3 = new FindFriendFragment(1,"fitnessway");
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);

            createViewPage();
            createTabs();
        }else{
            // Passing false clears the text without submitting it, so no search screen opens.
            searchView.setQuery("",false);
            for(Fragment fragment: fragmentList){
                ((FindFriendFragment)fragment).myAdapter.notifyDataSetChanged();
            }
        }


    }


    public void createViewPage() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.pager);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every page attached while switching tabs, so their
        // loaded lists are kept.
        mViewPager.setOffscreenPageLimit(3);

    }

    public void createTabs() {
        SlidingTabLayout tab = (SlidingTabLayout) fragmentView.findViewById(R.id.tab);
        // Tabs are drawn from custom_tab, with the title placed in tab_textView.
        tab.setCustomTabView(R.layout.custom_tab, R.id.tab_textView);
        tab.setViewPager(mViewPager);
        tab.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // The same indicator and divider colours are returned for every position.
        tab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return 0xFFFF527B;
            }
            @Override
            public int getDividerColor(int position) {
                return 0xFFDDDDDD;
            }
        });

        // Set the ViewPager.OnPageChangeListener. When the page changes, we call
        // invalidateOptionsMenu() so the menu items can be re-evaluated.
        tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activity.invalidateOptionsMenu();
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The null check skips menu setup when the fragment has no activity.
        if(activity!=null) {
            activity.getMenuInflater().inflate(R.menu.search_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView)  searchItem.getActionView();

            searchView.setSubmitButtonEnabled(true);
            // The search plate and submit area are found by framework id name; either lookup may
            // find no view, so each is null-checked before its background is made transparent.
            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlateView = searchView.findViewById(searchPlateId);
            if (searchPlateView != null){
                searchPlateView.setBackgroundColor(Color.TRANSPARENT);
            }
            int searchButtonId = searchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
            View searchButtonView = searchView.findViewById(searchButtonId);
            if(searchButtonView!= null){
                searchButtonView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Open the search screen shortly after a query is submitted
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // The search screen opens 250 ms after submit, posted on a Handler of the
                    // current thread, and the query string is passed as "userName".
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(activity, FindFriendSearchActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userName", query);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }, 250);
                    // Returning false also lets the SearchView run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Text changes are not handled; returning false leaves them to the SearchView.
                    return false;
                }
            });
        }
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as FindFriendMFragment.fragmentList, so page order follows that
         * list.
         */
        ArrayList<Fragment> list;
        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment)list.get(position);
        }

        @Override
        public int getCount() {
            return  list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for positions 0–2 follow fragmentList's order (active, weight, fitnessway);
            // any other position gets a null title.
            String c = null;
            switch (position){
                case 0:
                    c = "活跃";
                    break;
                case 1:
                    c = "同基数";
                    break;
                case 2:
                    c = "同方法";
                    break;
            }
            return c;
        }
    }

}
