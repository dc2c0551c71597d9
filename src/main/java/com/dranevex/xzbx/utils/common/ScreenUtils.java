/*
 * Screen measurements in pixels, read from the context's resources.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度，像素
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度，像素；系统没有这个尺寸时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name at runtime; getIdentifier returns 0 when no such
        // resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
