/*
 * Sets an activity's status bar colour, and does so only after tinting has been switched on and
 * only on API 21 or later; on any other call the colour is ignored.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of an activity. */
public class SystemBarTintManager {

	private Window mWindow;
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
	}

	public void setStatusBarTintColor(int color) {
		// Window.setStatusBarColor exists only from API 21, and the flag added first makes the
		// window draw the bar's background so that the colour shows.
		if (mStatusBarTintEnabled && Build.VERSION.SDK_INT >= 21) {
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			mWindow.setStatusBarColor(color);
		}
	}
}
