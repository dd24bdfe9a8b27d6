/*
 * Activity shell that supplies a new FollowUserFragment from getFragment, its only override of
 * ActivityBase.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FollowUserFragment;

/**
 * 关注用户
 */
public class FollowUserActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new FollowUserFragment();
    }
}
