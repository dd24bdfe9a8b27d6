/*
 * Supplies a new ToolPingCeResultFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ToolPingCeResultFragment;

/** 评测结果页 */
public class ToolPingCeResultActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new ToolPingCeResultFragment();
	}
}
