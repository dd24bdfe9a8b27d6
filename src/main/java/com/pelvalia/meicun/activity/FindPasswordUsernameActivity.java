/*
 * Activity shell that overrides only getFragment and returns a fresh FindPasswordUsernameFragment
 * on each call for ActivityBase to host.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FindPasswordUsernameFragment;

/**
 * 找回密码
 */
public class FindPasswordUsernameActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new FindPasswordUsernameFragment();
    }
}
