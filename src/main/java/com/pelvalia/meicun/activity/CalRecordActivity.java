/*
 * Activity shell that supplies a new CalRecordFragment through getFragment, its only override of
 * ActivityBase.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.CalRecordFragment;

public class CalRecordActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		 return new CalRecordFragment(); 
	}
	
}
