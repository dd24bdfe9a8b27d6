/*
 * Activity shell that returns a new SettingFragment from getFragment and overrides nothing else of
 * ActivityBase.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SettingFragment;

/**
 * 设置
 */
public class SettingActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new SettingFragment();
    }
}
