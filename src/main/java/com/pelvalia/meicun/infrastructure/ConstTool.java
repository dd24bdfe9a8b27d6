package com.pelvalia.meicun.infrastructure;

import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;

public class ConstTool {

	/** Title of the start-screen ad entry among the default text-and-images. */
	public static final String FITMISS_START_SCREEN = "fitmiss_start_screen";

	/**
	 * Title of the ad entries shown by the splash (logged in) and on return from background; also
	 * the preference key of the next entry's index.
	 */
	public static final String AD_ANDROID_SCREEN = "ad_android_screen";

	/** Delay (ms) before an ad image starts loading. */
	public static final int ad_delay_logined = 500;

	/** Time in background (ms) after which the ad dialog shows on return. */
	public static final long time_in_back = 60 * 1000L;

	/** Time in background (ms) after which the base info is reloaded on return. */
	public static final long time_refresh_gap = 30 * 60 * 1000L;

	/** Height (dp) of a card background picture. */
	public static final int bg_size = 150;

	/** Picture shown by the sport course screens, on the app's server. */
	public static final String test_img = FitMissWebViewClient.FitMissUrl + "/img/test_img.png";
}
