package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FoodFragment;

/**
 * 食物搜索结果
 */
public class FoodSearchActivity extends ActivityBase {
	/**
	 * The results of the "keyword" extra; the other extras stay on the intent for the list's taps.
	 */
	@Override
	protected Fragment getFragment() {
		return new FoodFragment(activity.getIntent().getStringExtra("keyword"));
	}
}
