/*
 * Checks whether the context's theme resolves colorPrimary. If it does not, AppTheme is layered on
 * with force false, so attributes the theme already sets stay unchanged.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.util.TypedValue;

import com.dranevex.xzbx.R;

/**
 * Makes sure a context's theme holds the app's attributes (colorPrimary) before a view resolves them.
 */
public class ThemeUtils {
    public static void applyTheme(Context context) {
        if (!context.getTheme().resolveAttribute(R.attr.colorPrimary, new TypedValue(), true)) {
            context.getTheme().applyStyle(R.style.AppTheme, false);
        }
    }
}
