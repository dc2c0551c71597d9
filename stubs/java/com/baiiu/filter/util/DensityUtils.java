/*
 * Stand-in for the drop-down filter library's DensityUtils (not served).
 */
package com.baiiu.filter.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
