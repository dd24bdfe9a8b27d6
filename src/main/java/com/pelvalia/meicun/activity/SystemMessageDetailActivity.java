/*
 * Supplies a new SystemMessageDetailFragment as this activity's content through the ActivityBase
 * getFragment hook.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SystemMessageDetailFragment;

// 系统消息详情页
public class SystemMessageDetailActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new SystemMessageDetailFragment();
	}
}
