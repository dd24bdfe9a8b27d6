/*
 * Reads the display width and height in pixels from the context's resource display metrics.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;

public class ScreenUtils {

	/** In px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** In px. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
