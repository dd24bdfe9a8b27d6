/*
 * Picks the fragment from the launching intent's extras: type "category" gives a FoodFragment for
 * the int foodCategoryId, "find" gives a FoodFragment for the keyword string, and any other type
 * gives a FoodSearchListFragment.
 */
package com.pelvalia.meicun.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.fragment.FoodFragment;
import com.pelvalia.meicun.fragment.record.FoodSearchListFragment;

/**
 * 示例列表和搜索列表共用Activity
 */
public class FoodListActivity extends ActivityBase {
	private FragmentBase fragment;
	@Override
	protected Fragment getFragment() {
		Bundle bundle = activity.getIntent().getExtras();
		String type = bundle.getString("type");
		String title = bundle.getString("title");
		// The extras bundle and the type key must both be present, because a missing one fails
		// here instead of falling through to the search list.
		if (type.equals("category")) {
			fragment = new FoodFragment(bundle.getInt("foodCategoryId"));
		} else if (type.equals("find")) {
			fragment = new FoodFragment(bundle.getString("keyword"));
		}else{
			fragment = new FoodSearchListFragment();
		}
		return fragment;
	}
	
}
