/*
 * Passes debug messages straight to Log.d with the given tag.
 */
package com.dranevex.xzbx.utils.common;

import android.util.Log;

/**
 * Debug log lines.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
