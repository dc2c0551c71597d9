/*
 * Turns a forwarded push payload into a stored message and, depending on login and settings, a
 * system notification. onStartCommand parses the UMessage JSON, reads the MessageBean from its
 * param extra, fills in id, time, title, flag and user code, and saves it through MessageDbHelper.
 * It then alerts an open main or message screen by broadcast and posts a notification whose tap
 * and dismiss go to NotificationBroadcastReceiver under a random id. The three preference files
 * are opened once in onCreate and read on every message.
 */
package com.dranevex.xzbx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.receiver.NotificationBroadcastReceiver;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONObject;

public class NotificationService extends Service {
    /**
     * The activity file records which screen is in front (main or message); the set file holds the
     * set_push toggle.
     */
    private SharedPreferences loginPrefs;
    private SharedPreferences activityPrefs;
    private SharedPreferences settingsPrefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        activityPrefs = getSharedPreferences("activity", Context.MODE_PRIVATE);
        settingsPrefs = getSharedPreferences("set", Context.MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Requests without a message string are ignored; any exception below only prints a
            // stack trace, so one bad payload does not stop the service.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("message"))) {
                String message = intent.getStringExtra("message");
                UMessage msg = new UMessage(new JSONObject(message));
                MessageBean messageBean = JsonUtils.fromJson(msg.extra.get("param"), MessageBean.class);
                // Falls back to the push platform's msg_id when the payload carries no messageId.
                if (TextUtils.isEmpty(messageBean.getMessageId()))
                    messageBean.setMessageId(msg.msg_id);
                // Messages without a type are dropped before anything is stored or shown.
                if (TextUtils.isEmpty(messageBean.getType())) {
                    return super.onStartCommand(intent, flags, startId);
                }
                //插入数据库
                messageBean.setTime(System.currentTimeMillis());
                messageBean.setTitle(msg.ticker);
                // Every newly saved message gets flag "0", and its time is the moment of receipt
                // on this device.
                messageBean.setFlag("0");
                String userCode = UserInfoPrefs.getInstance(this).getUserCode();
                messageBean.setUserCode(userCode);
                MessageDbHelper messageDbHelper = new MessageDbHelper(this);
                messageDbHelper.saveMessage(messageBean);
                messageDbHelper.closeDatabase();
                // A missing login preference counts as logged in. When logged in, the open screen
                // is refreshed by broadcast and a notification is shown only if set_push is on;
                // when logged out, a notification is always shown with isUpApp true so a tap goes
                // through StartActivity.
                if (loginPrefs.getBoolean("login", true)) {
                    if (settingsPrefs.getBoolean("set_push", true)) {
                        if (activityPrefs.getString("activity", "").equals("main")) {
                            sendBroadcast(new Intent("main"));
                        } else if (activityPrefs.getString("activity", "").equals("message")) {
                            sendBroadcast(new Intent("message"));
                        }
                        showNotification(messageBean, false);
                    } else {
                        if (activityPrefs.getString("activity", "").equals("main")) {
                            sendBroadcast(new Intent("main"));
                        } else if (activityPrefs.getString("activity", "").equals("message")) {
                            sendBroadcast(new Intent("message"));
                        }
                    }
                } else {
                    showNotification(messageBean,true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(MessageBean messageBean,boolean isUpApp) {
        // Seconds since the epoch plus a random int, wrapping freely on overflow, gives an id very
        // likely unique per message; it is both the notification id and the request code of both
        // PendingIntents, so older notifications keep their own intents.
        int randomNum = (int) (System.currentTimeMillis()/1000) + new Random(System.nanoTime()).nextInt();
        //点击通知时事件处理
        Intent clickIntent = new Intent(this, com.dranevex.xzbx.receiver.NotificationBroadcastReceiver.class);
        clickIntent.setAction("notification_clicked");
        clickIntent.putExtra("type", randomNum);
        clickIntent.putExtra("messageBean",messageBean);
        clickIntent.putExtra("isUpApp",isUpApp);
        // FLAG_CANCEL_CURRENT with the per-message request code means the receiver gets the
        // MessageBean of this exact notification.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, randomNum, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        //滑动删除
        Intent cancelIntent = new Intent(this, com.dranevex.xzbx.receiver.NotificationBroadcastReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        clickIntent.putExtra("messageBean",messageBean);
        clickIntent.putExtra("isUpApp",isUpApp);
        cancelIntent.putExtra("type", randomNum);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, randomNum, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder;

        Uri soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 获取通知音效Uri
        NotificationManager notificationManager;
        // Channel 3001 on O and later keeps push messages apart from the download channel used
        // elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = createNotificationChannel(this);
            builder = new Notification.Builder(this, "3001");
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(messageBean.getTitle())
                .setContentText(messageBean.getContent())
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("示例应用")//ticker信息
                .setSound(soundUri)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent);

        notificationManager.notify(randomNum, builder.build());
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationManager createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannelGroup group1 = new NotificationChannelGroup("4001", "ChannelGroup_Push");
        notificationManager.createNotificationChannelGroup(group1);
        NotificationChannel notificationChannel = new NotificationChannel("3001", "Channel_Push", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
        return notificationManager;
    }
}
