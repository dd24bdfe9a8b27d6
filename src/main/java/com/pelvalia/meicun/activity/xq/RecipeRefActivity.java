/*
 * Supplies ActivityBase with a new RecipeRefFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.RecipeRefFragment;

public class RecipeRefActivity extends ActivityBase{

    @Override
    protected Fragment getFragment()
    {
         return new RecipeRefFragment();
    }

}
