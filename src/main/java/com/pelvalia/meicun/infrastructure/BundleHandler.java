package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.os.Bundle;

public class BundleHandler {

	/** The activity's intent extras; an empty Bundle when there are none. Never null. */
	public static Bundle getBundle(Activity activity) {
		Bundle bundle = null;
		if (activity.getIntent() != null) {
			bundle = activity.getIntent().getExtras();
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		return bundle;
	}
}
