/*
 * Stand-in for Umeng push's PushAgent (not served). There is no push service here: the device has
 * no registration id, and enabling or disabling push answers that the service is not available.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public String getRegistrationId() {
        return "";
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure("-1", "推送服务不可用");
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure("-1", "推送服务不可用");
    }

    public void onAppStart() {
    }
}
