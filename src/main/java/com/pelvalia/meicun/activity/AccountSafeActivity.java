/*
 * Activity shell that gives ActivityBase its content by returning a fresh AccountSafeFragment from
 * getFragment on every call.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.AccountSafeFragment;

/**
 * 账号安全
 */
public class AccountSafeActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new AccountSafeFragment();
    }
}
