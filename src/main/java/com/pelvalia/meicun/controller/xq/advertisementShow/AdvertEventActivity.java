/*
 * Opens an activity when an advert image is clicked, passing along the extras bundle built from
 * the advert's data. The target class is looked up at runtime from its fully qualified name in
 * eventName. Only the three-argument constructor sets the context and bundle that OnAct uses.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 点击广告图片后跳转activity事件
 * 
 */
public class AdvertEventActivity extends IAdverEvent {
	private Context mContext;

	public AdvertEventActivity(String eventName) {
		this.eventName = eventName;
	}

	public AdvertEventActivity(Context context, String eventName,
			Bundle extraData) {
		this.eventName = eventName;
		this.mContext = context;
		this.bundle = extraData;
	}

	@Override
	public void OnAct() {
		try {
			String pString="com.pelvalia.meicun";
			String sString="com.pelvalia.meicun";
			if (eventName.startsWith(pString)) {
				eventName=eventName.replace(pString, sString);
			}
			// Class.forName resolves the name at runtime. A name that matches no class is caught
			// below and only printed, so no activity opens and the click does nothing.
			Class<?> actClass = Class.forName(eventName);
			Intent intent = new Intent(mContext, actClass);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
