/*
 * Supplies ActivityBase with a new EnhancedEditionFragment from getFragment, which is the only
 * code this class adds.
 */
package com.pelvalia.meicun.activity.fitway;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.fitway.EnhancedEditionFragment;

public class EnhancedEditionActivity extends ActivityBase
{

    @Override
    protected Fragment getFragment()
    {
        return new EnhancedEditionFragment();
    }

}
