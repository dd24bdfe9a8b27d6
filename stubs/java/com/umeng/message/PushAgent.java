// Stand-in for the push SDK's PushAgent: no push service, so the registration id is "".
// The application sets a click handler; a delivered push click hands its custom text to it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public interface NotificationClickHandler {
		void dealWithCustomAction(Context context, String custom);
	}

	private static PushAgent instance;
	private NotificationClickHandler clickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public String getRegistrationId() {
		return "";
	}

	public void setNotificationClickHandler(NotificationClickHandler handler) {
		clickHandler = handler;
	}

	public NotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}
}
