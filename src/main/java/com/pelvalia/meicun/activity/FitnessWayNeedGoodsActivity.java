/*
 * Thin ActivityBase subclass whose getFragment returns a new FitnessWayNeedGoodsFragment; all
 * other lifecycle handling stays in the base class.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.FitnessWayNeedGoodsFragment;

/**
 * 健身所需器材
 */
public class FitnessWayNeedGoodsActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new FitnessWayNeedGoodsFragment();
    }
}
