/*
 * Supplies ActivityBase with a new OldTaskInfoFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.fitway;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.fitway.OldTaskInfoFragment;

public class OldTaskInfoActivity extends ActivityBase
{

    @Override
    protected Fragment getFragment()
    {
        return new OldTaskInfoFragment();
    }
}
