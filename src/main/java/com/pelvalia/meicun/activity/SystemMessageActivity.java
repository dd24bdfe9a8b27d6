/*
 * Supplies a new SystemMessageFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SystemMessageFragment;

// 系统消息页
public class SystemMessageActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new SystemMessageFragment();
	}
}
