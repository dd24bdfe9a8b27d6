/*
 * Supplies a new ToolKg2KalFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ToolKg2KalFragment;

/** 公斤换算卡路里 */
public class ToolKg2KalActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new ToolKg2KalFragment();
	}
}
