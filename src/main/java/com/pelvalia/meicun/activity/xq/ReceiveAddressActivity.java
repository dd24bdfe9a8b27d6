/*
 * Supplies ActivityBase with a new RecieveAddressFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.RecieveAddressFragment;

public class ReceiveAddressActivity extends ActivityBase{

    @Override
    protected Fragment getFragment()
    {
         return new RecieveAddressFragment();
    }

}
