/*
 * Shows short toasts and ignores a null context.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示。空消息不弹。
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to an Activity that may finish
        // before the toast disappears.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showMsg(Context context, String message) {
        show(context, message);
    }
}
