/*
 * Supplies ActivityBase with a new SmartWeighterFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.record;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.record.SmartWeighterFragment;

public class SmartWeighterActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SmartWeighterFragment();
	}

}
