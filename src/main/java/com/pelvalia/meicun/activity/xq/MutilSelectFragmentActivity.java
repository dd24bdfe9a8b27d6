/*
 * Supplies a MutilSelectImageFragment and keeps a reference to it, so the action bar home item
 * calls that fragment's selectActionBack rather than the default handling.
 */
package com.pelvalia.meicun.activity.xq;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.MutilSelectImageFragment;

/**
 * 多选图片
 */
@SuppressLint("NewApi")
public class MutilSelectFragmentActivity extends ActivityBase {
	/**
	 * Assigned only in getFragment; a home press relies on getFragment having run first, or this
	 * is null.
	 */
	MutilSelectImageFragment mutilSelectImageFragment ; 
	@Override
	protected Fragment getFragment() {
		mutilSelectImageFragment = new MutilSelectImageFragment();
		return mutilSelectImageFragment;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag = false;
		int i = item.getItemId();
		// The home item is consumed here and reported as handled; every other item goes to the
		// base class.
		if (i == android.R.id.home) {
			mutilSelectImageFragment.selectActionBack();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

}
