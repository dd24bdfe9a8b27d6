/*
 * Static logging and analytics helpers. Each log method prints through android.util.Log only when
 * canLog is true, which needs debug set and logLevel not negative; debug starts false, so nothing
 * prints until it is switched on. The event and error methods pass straight to MobclickAgent
 * without that check.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Logs {
    public static int logLevel=0;
    public  static int log_v=0;
    public  static int log_d=1;
    public static int log_w=2;
    public static int log_e=3;

    public static boolean debug=false;
    public static boolean canLog()
    {
        return debug && logLevel>=0;
    }

    public static String LogsTag="FitMiss";

    public static String keyword = "FitMiss";

    public static void filterKeyWord(String keyWord) {
    }

    public static void OnEventMap(Context mContext,String eventName,String eventType)
    {
        Map<String, String> map= new HashMap<String, String>();
        // The single event type is sent as the event's attribute map under the key "type".
        map.put("type", eventType);
        MobclickAgent.onEvent(mContext, eventName,map);
    }
    public static void OnEvent(Context mContext,String eventName)
    {
        MobclickAgent.onEvent(mContext, eventName);
    }
    public static void ex(Context mContext,String errorStr)
    {
        MobclickAgent.reportError(mContext, errorStr);
    }
    public static void ex(Context mContext,Throwable errorStr)
    {
        MobclickAgent.reportError(mContext, errorStr);
    }
    /**
     * A call with exactly two String arguments binds to this (tag, message) overload, not to the
     * format overload, so the second string is never used as a format argument.
     */
    public static void v(String tag, String message) {
        if (canLog() && message != null) {

            Log.v(tag, message);
        }
    }
    public static void v(String message) {
        if (canLog() && message != null) {

            Log.v(LogsTag, message);
        }
    }
    public static void v(String format, Object... args) {
        if (canLog() ) {
         // Formatting happens only inside the canLog check, so disabled logging skips its cost;
         // with logging on, a malformed format string throws.
         String message=String.format(format, args);
            if(message!=null)
                Log.v(LogsTag, message);
        }
    }
    public static void v(Object message) {
        if (canLog() && message != null) {

            // Concatenating with "" turns any object into its toString text.
            Log.v(LogsTag, message + "");
        }
    }

    public static void e(String format, Object... args) {
        if (canLog() ) {
            String message=String.format(format, args);
            if(message!=null)
                Log.e(LogsTag, message);
        }
    }

    public static void e(String tag, String message) {
        if (canLog() && message != null) {
            Log.e(tag, message + "");
        }
    }

    public static void e(String message) {
        if (canLog() && message != null) {
            Log.e(LogsTag, message + "");
        }
    }
    public static void e(Object message) {
        if (canLog() && message != null) {
            Log.e(LogsTag, message + "");
        }
    }

}
