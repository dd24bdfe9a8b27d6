/*
 * Reads this app's own package info to report its version name and version code. If the package
 * lookup fails, the name becomes a fixed fallback text and the code stays 0.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GetVersion {
    public static String getVersion(Context context) {
        String versionName = "";
        try {

            // Flags of 0 request no extra package data, only the basic fields read here.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "未获取到Version";
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int VERSION_CODE = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_CODE = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VERSION_CODE;
    }
}
