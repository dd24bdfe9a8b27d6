/*
 * Hosts BindEmailFragment: getFragment, the only override, builds a new instance each time the
 * base class asks for one.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.BindEmailFragment;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new BindEmailFragment();
    }
}
