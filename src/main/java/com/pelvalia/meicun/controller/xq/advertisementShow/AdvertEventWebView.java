/*
 * Ad tap action: the constructor keeps the context, event name and extra data, and OnAct starts
 * WebViewActivity with them.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvalia.meicun.activity.WebViewActivity;

/**
 * 点击广告图片后打开网页事件: opens WebViewActivity on the event name as "url", with the extra data.
 */
public class AdvertEventWebView extends IAdverEvent {
	private Context mContext;

	public AdvertEventWebView(Context context, String eventName, Bundle extraData) {
		this.eventName = eventName;
		this.mContext = context;
		this.bundle = extraData;
	}

	@Override
	public void OnAct() {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtras(bundle);
		// Put after the bundle, so this "url" replaces any "url" key in the extra data.
		intent.putExtra("url", eventName);
		mContext.startActivity(intent);
	}
}
