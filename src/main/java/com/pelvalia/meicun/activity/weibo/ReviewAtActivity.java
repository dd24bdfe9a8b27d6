/*
 * Supplies ActivityBase with a new ReviewAtFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.weibo;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.weibo.ReviewAtFragment;

public class ReviewAtActivity extends ActivityBase{

    @Override
    protected Fragment getFragment()
    {
         return new ReviewAtFragment();
    }

}
