/*
 * Activity shell whose getFragment override returns a new FoodAddFragment on every call to the
 * base class.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FoodAddFragment;

public class FoodAddActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		 return new FoodAddFragment(); 
	}
	
}
