package com.pelvalia.meicun.controller;

import android.widget.Toast;

/**
 * Toasts for code that has no Context at hand; uses the application context.
 */
public class ToastUtils {

	public static void showLongToast(String msg) {
		Toast.makeText(ApplicationBase.getAppContext(), msg, Toast.LENGTH_LONG).show();
	}
}
