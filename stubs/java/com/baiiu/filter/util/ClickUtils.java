/*
 * Stand-in for the drop-down filter library's ClickUtils (not served): a click within 500 ms of
 * the previous one counts as too fast.
 */
package com.baiiu.filter.util;

import android.os.SystemClock;

public class ClickUtils {

    private static long lastClickTime = -1;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
