// Stand-in for the share/sign-in SDK's UMShareAPI: no platform is contacted. Authorization and
// profile requests complete on the main looper with one stand-in identity per platform.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		complete(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		complete(platform, 2, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Always succeeds, never calling onError or onCancel; for QQ, data holds uid standin_qq_uid,
	 * name qq_user and an empty iconurl.
	 */
	private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		String name = platform.name().toLowerCase();
		data.put("uid", "standin_" + name + "_uid");
		data.put("name", name + "_user");
		data.put("iconurl", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(platform, action, data);
			}
		});
	}
}
