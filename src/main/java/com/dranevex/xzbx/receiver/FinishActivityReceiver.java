/*
 * Broadcast receiver that finishes the Activity it was registered with; the context is cast to
 * Activity, so it must be registered from an Activity and not from the application context.
 */
package com.dranevex.xzbx.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = (Activity) context;
        //收到广播时关闭当前Activity
        activity.finish();
    }
}
