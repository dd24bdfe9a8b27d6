/*
 * Activity shell whose only override, getFragment, returns a new AboutUsFragment on each call for
 * the base class.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.AboutUsFragment;

/**
 * 关于我们
 */
public class AboutUsActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new AboutUsFragment();
    }
}
