package com.dranevex.xzbx;

import android.app.Application;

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
}
