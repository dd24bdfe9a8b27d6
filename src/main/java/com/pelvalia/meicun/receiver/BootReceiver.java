package com.pelvalia.meicun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvalia.meicun.service.BootService;

/**
 * Starts BootService once the device has booted, so the reminder alarms are set again.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, BootService.class));
	}
}
