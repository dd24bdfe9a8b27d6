/*
 * Thin ActivityBase subclass: getFragment creates a new CouponAllIndexFragment per call, and
 * nothing else is overridden here.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.CouponAllIndexFragment;

/**
 * 我的优惠券
 */
public class CouponAllIndexActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new CouponAllIndexFragment();
    }
}
