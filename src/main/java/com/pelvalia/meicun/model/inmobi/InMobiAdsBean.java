/*
 * Holds one ad returned by the InMobi request that InmobiModel sends. The ad carries a beacon URL,
 * a landing page, Base64-encoded publisher content and event-tracking URL lists. getPubContentBean
 * decodes pubContent with ZipUtil.Base64Decode and parses the result into a PubContentBean with
 * Gson. ReplaceUrl is a static helper that stamps the current time into a URL template.
 */
package com.pelvalia.meicun.model.inmobi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.infrastructure.ZipUtil;

import java.util.List;

/**
 * inmobi 广告相关类
 *
 */
public class InMobiAdsBean {

	public String beaconUrl;

	public String landingPage;

	public String pubContent;

	/**
	 * Replaces every "$TS" in the URL with System.currentTimeMillis() written as decimal digits,
	 * so "x?t=$TS" becomes "x?t=" followed by the millisecond count. A null or empty URL is
	 * returned unchanged.
	 */
	public static String ReplaceUrl(String url) {
		String temp = url;
		if (!TextUtils.isEmpty(temp)) {
			temp = temp.replace("$TS", System.currentTimeMillis() + "");
		}
		return temp;
	}

	public class EventTrackingUrlBean {
		public List<String> urls;
	}

	/**
	 * Returns null when pubContent is empty. It also returns null when Gson throws
	 * JsonSyntaxException, after printing the stack trace, so callers must null-check the result.
	 */
	public PubContentBean getPubContentBean() {
		PubContentBean bean = null;
		String json = "";
		if (TextUtils.isEmpty(pubContent)) {
			return bean;
		}

		json = ZipUtil.Base64Decode(pubContent);

		try {
			Gson gson = new Gson();
			bean = gson.fromJson(json, new TypeToken<PubContentBean>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public EventTrackingBean eventTracking;

	public class EventTrackingBean {

		@SerializedName("1")
		public EventTrackingUrlBean urls_1;

		@SerializedName("18")
		public EventTrackingUrlBean urls_18;

		@SerializedName("120")
		public EventTrackingUrlBean urls_120;

		@SerializedName("8")
		public EventTrackingUrlBean urls_8;
	}

	private void eventTrackingLoaded() {
	}

	private void eventTrackingShow() {
	}

	private void eventTrackingClick() {
	}
}
