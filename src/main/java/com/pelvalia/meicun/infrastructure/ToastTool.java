/*
 * Shows short or long toasts, and does nothing when the context is null or the message is null or
 * empty.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast显示工具类
 */
public class ToastTool {
    /**
     * 短时间显示Toast。
     *
     * @param context Context
     * @param msg     显示消息
     */
    public static void ShowShortToast(Context context, String msg) {
        // The null check on the context comes first, so Toast.makeText is never reached without a
        // context.
        if (context == null)
            return;
        // TextUtils.isEmpty treats both null and "" as empty, so a blank toast is never shown.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast。
     *
     * @param context Context
     * @param msg     显示消息
     */
    public static void ShowLongToast(Context context, String msg) {
        if (context == null)
            return;
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
