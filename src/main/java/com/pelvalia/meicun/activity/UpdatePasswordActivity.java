/*
 * Supplies a new UpdatePasswordFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.UpdatePasswordFragment;

// 修改密码
public class UpdatePasswordActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new UpdatePasswordFragment();
	}
}
