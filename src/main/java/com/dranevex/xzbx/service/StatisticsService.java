/*
 * Periodically uploads behaviour statistics stored on the device. Each onStartCommand posts a
 * main-thread task that reads all rows from StatisticsDbHelper, wraps them in a
 * StatisticsFirstBean, turns it into JSON, compresses and Base64-encodes it and sends it with
 * BehaviorAccessingRequest. The same call arms an alarm two minutes ahead that broadcasts to
 * StatisticsReceiver, which starts this service again, so the loop runs until onDestroy cancels
 * the alarm.
 */
package com.dranevex.xzbx.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.dranevex.xzbx.bean.StatisticsBean;
import com.dranevex.xzbx.bean.StatisticsFirstBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.database.StatisticsDbHelper;
import com.dranevex.xzbx.net.api.BehaviorAccessingRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.receiver.StatisticsReceiver;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.CompressUtils;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class StatisticsService extends Service implements ApiContextCallback {
    private static final int INTERVAL_SECONDS = 60 * 2;//两分钟

    /**
     * Unique per service instance through hashCode and returned by getHttpTaskKey as part of the
     * ApiContextCallback contract.
     */
    protected final String httpTaskKey = "HttpTaskKey_"
            + this.hashCode();


    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    Calendar calendar;
    private int runCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand itself runs on the main thread, so the posted task runs only after it
        // returns, by which time the next alarm is already armed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runCount++;
                StatisticsDbHelper messageDbHelper = new StatisticsDbHelper(StatisticsService.this);
                ArrayList<StatisticsBean> dbStatistics = messageDbHelper.getStatistics();
                messageDbHelper.closeDatabase();
                // Nothing is sent when the helper returns null or no rows; the alarm is still
                // re-armed below.
                if (dbStatistics != null && dbStatistics.size() > 0) {
                    StatisticsFirstBean statisticsFirstBean = new StatisticsFirstBean(getContext(),dbStatistics);
                    byte[] compressToSend = encodeStatistics(statisticsFirstBean);
                    // encodeStatistics returns an empty array if conversion or compression throws,
                    // which becomes an empty Base64 string here.
                    String encodeStatistics = Base64.encodeToString(compressToSend, Base64.NO_WRAP);
                    // The first row's times value is kept as the argument for
                    // deleteStatisticsBefore once the upload succeeds.
                    uploadStatistics(dbStatistics.get(0).getTimes(),encodeStatistics);
                }

            }
        });
        // Next run is INTERVAL_SECONDS ahead, e.g. a run at 10:00:00 schedules the next at
        // 10:02:00.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, INTERVAL_SECONDS);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // PendingIntent.FLAG_CANCEL_CURRENT:如果在 TaskStack 中已经存在要 setup 的 PendingIntent，那么就会取消掉这个 PendingIntent，然后产生一个新的 PendingIntent
        alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, StatisticsReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The request code 0 with FLAG_CANCEL_CURRENT replaces the previous alarm intent, so one
        // alarm is pending at a time. Before KitKat a repeating alarm fires every 120,000 ms by
        // itself; from KitKat setRepeating is inexact, so an exact one-shot is set and re-armed on
        // each run, and from Marshmallow setExactAndAllowWhileIdle lets it fire in Doze.
        if (ActivityUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT) {

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    INTERVAL_SECONDS * 1000L, alarmIntent);

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//4.4-->6.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                            alarmIntent);
                }
            } else {//6.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                            alarmIntent);
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns an empty array when JSON conversion or compression throws, so the caller always gets
     * a non-null array.
     */
    private byte[] encodeStatistics(StatisticsFirstBean messageBean) {
        try {
            String messageJson = JsonUtils.toJson(messageBean, StatisticsFirstBean.class);
            return CompressUtils.compress(messageJson);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Success is routed through handleSuccess, which calls the base onLogicSuccess and then
     * deletes rows through deleteStatisticsBefore; on failure the rows stay in the database and
     * are read again on the next run.
     */
    private void uploadStatistics(final String times, String encodeStatistics) {
        BehaviorAccessingRequest behaviorAccessingRequest = new BehaviorAccessingRequest(this);
        behaviorAccessingRequest.send(this,encodeStatistics);
        behaviorAccessingRequest.execute(new BaseApiCallback<StringResponse>(StatisticsService.this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                StatisticsDbHelper messageDbHelper = new StatisticsDbHelper(StatisticsService.this);
                // times must be a numeric string; Long.parseLong throws NumberFormatException
                // otherwise.
                messageDbHelper.deleteStatisticsBefore(Long.parseLong(times));
                messageDbHelper.closeDatabase();
                //上传成功，清空数据库存储数据
            }


            @Override
            public void onLogicFailure(String serviceCode, String serviceMsg) {
                super.onLogicFailure(serviceCode, serviceMsg);
            }


        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling the alarm ends the StatisticsReceiver restart loop.
        alarmManager.cancel(alarmIntent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

            }
        });


    }

    @Override
    public String getHttpTaskKey() {
        return this.httpTaskKey;
    }

    @Override
    public Context getContext() {
        return this;
    }


}
