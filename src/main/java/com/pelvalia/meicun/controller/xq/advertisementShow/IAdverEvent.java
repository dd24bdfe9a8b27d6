/*
 * Base for advert click actions: subclasses read these shared public fields and perform the action
 * in OnAct.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.os.Bundle;

/**
 * 广告启动页面接口
 * 
 */
public abstract class IAdverEvent {
	public String eventName;
	public int eventType;
	public String extraDateStr;
	public Bundle bundle;

	public abstract void OnAct();
}
