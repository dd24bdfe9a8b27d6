package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.FgConmmunicateTab;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;

/**
 * @Title: 社区（全部动态、找战友），登录用户的
 */
public class ConmmunicateTabActivity extends ActivityBase {
	@Override
	protected Fragment getFragment() {
		return FgConmmunicateTab.CreateNormalList(SharedPreferencesUtils.getSharedPreferencesUtils(this).getUser().userId, "all");
	}
}
