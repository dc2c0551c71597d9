/*
 * Stand-in for the livedetect SDK's ResourceUtil (not served): a resource id looked up by type and
 * name in the app's package, 0 when there is none.
 */
package com.livedetect.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getId(context, type, name);
    }
}
