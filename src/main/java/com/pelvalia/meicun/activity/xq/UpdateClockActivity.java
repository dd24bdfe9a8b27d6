/*
 * Supplies ActivityBase with a new UpdateClockFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.UpdateClockFragment;

/**
 * @Title:修改到达时间页
 */
public class UpdateClockActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new UpdateClockFragment();
	}
}
