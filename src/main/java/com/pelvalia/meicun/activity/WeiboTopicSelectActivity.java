package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.WeiboTopicSelectFragmentList;

/**
 * 话题选择
 */
public class WeiboTopicSelectActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return new WeiboTopicSelectFragmentList();
	}
}
