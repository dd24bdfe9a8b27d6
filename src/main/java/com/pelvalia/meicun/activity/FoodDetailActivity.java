/*
 * Activity shell that returns a new FoodDetailFragment from getFragment and overrides nothing else
 * of ActivityBase.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FoodDetailFragment;

/**
 * 食物详情
 */
public class FoodDetailActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		 return new FoodDetailFragment(); 
	}
	
}
