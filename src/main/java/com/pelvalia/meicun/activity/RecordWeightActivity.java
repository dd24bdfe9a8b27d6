/*
 * Activity shell whose getFragment override returns a new RecordWeightFragment for ActivityBase on
 * each call.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.RecordWeightFragment;

public class RecordWeightActivity extends ActivityBase {
    @Override
    protected Fragment getFragment() {
        return new RecordWeightFragment();
    }
}
