/*
 * Supplies a new TaskChooseInfoFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.TaskChooseInfoFragment;

//个人信息
public class TaskChooseInfoActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new TaskChooseInfoFragment();
	}
}
