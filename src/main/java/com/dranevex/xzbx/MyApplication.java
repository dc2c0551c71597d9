/*
 * Stores itself in a static field during onCreate, so getInstance can return the application from
 * anywhere; before onCreate runs, getInstance returns null.
 */
package com.dranevex.xzbx;

import android.app.Application;

import com.dranevex.xzbx.utils.netstate.TANetWorkUtil;

/**
 * The application: keeps itself for the screens' toasts and requests.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 当前网络类型，VoicePlayer 据此决定是否提示流量
     */
    public TANetWorkUtil.netType getNetType() {
        return TANetWorkUtil.getAPNType(this);
    }
}
