/*
 * Supplies a new UpdateInformationFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.UpdateInformationFragment;

// 修改信息
public class UpdateInformationActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new UpdateInformationFragment();
	}
}
