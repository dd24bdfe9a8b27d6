/*
 * Supplies ActivityBase with a new SetDrinkWaterFragment from getFragment, the only member this
 * class overrides.
 */
package com.pelvalia.meicun.activity.setting;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.SetDrinkWaterFragment;

public class SetDrinkWaterTimeActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new SetDrinkWaterFragment();
	}

}
