/*
 * Supplies ActivityBase with a new MenseSettingFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.MenseSettingFragment;

public class MenseSetActivity extends ActivityBase{

    @Override
    protected Fragment getFragment()
    {
         return new  MenseSettingFragment();
    }

}
