/*
 * Activity shell that builds a FindFriendMFragment in getFragment and returns it as is, with no
 * arguments or setup applied before ActivityBase receives it.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FindFriendMFragment;

/**
 * 寻找好友
 */
public class FindFriendActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        FindFriendMFragment findFriendMFragment = new FindFriendMFragment();
        return findFriendMFragment;
    }
}
