package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.GirthMenuFragment;

public class GirthMenuActivity extends ActivityBase {
    /**
     * Hosts the girth menu page; a new GirthMenuFragment on each call.
     */
    @Override
    protected Fragment getFragment() {
        return new GirthMenuFragment();
    }
}
