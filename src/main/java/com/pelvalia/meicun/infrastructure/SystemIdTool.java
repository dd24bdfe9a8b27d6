/*
 * Builds labelled device identifier strings, each a fixed prefix such as "ANDROID_ID:" followed by
 * a value read from the platform.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SystemIdTool {

	public static String GetSIMSerialNum(Context context) {
		String SIMSerialNumber = "SIMSerialNumber:";
		TelephonyManager tm;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Without a TelephonyManager only the label is returned. A null serial is appended as the
		// text "null".
		if (tm != null) {
			SIMSerialNumber += tm.getSimSerialNumber();
		}
		return SIMSerialNumber;
	}

	public static String GetANDROID_ID(Context context) {
		String ANDROID_ID = "ANDROID_ID:";
		ANDROID_ID += Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return ANDROID_ID;
	}

	public static String GetSerialNumber(Context context) {
		String SerialNumber = "SerialNumber:";
		SerialNumber += Build.SERIAL;
		return SerialNumber;
	}
}
