/*
 * Alarm target for StatisticsService: each broadcast starts the service again, whose
 * onStartCommand uploads stored statistics and arms the next alarm, forming a repeating loop.
 */
package com.dranevex.xzbx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranevex.xzbx.service.StatisticsService;

public class StatisticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
           //开始定时任务
            context.startService(new Intent(context, StatisticsService.class));

    }
}
