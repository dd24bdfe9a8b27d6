/*
 * Activity shell whose single override, getFragment, returns a new FindPasswordEmailFragment for
 * ActivityBase to display.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FindPasswordEmailFragment;

/**
 * 找回密码
 */
public class FindPasswordEmailActivity extends ActivityBase {

    @Override
    protected Fragment getFragment() {
        return new FindPasswordEmailFragment();
    }
}
