// Stand-in for the analytics SDK's MobclickAgent: nothing is recorded or sent.
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void reportError(Context context, Throwable error) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
