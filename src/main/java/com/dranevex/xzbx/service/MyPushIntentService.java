/*
 * Entry point for messages from the Umeng push SDK: parses the raw body into a UMessage, records a
 * click for it with UTrack, then forwards the unchanged JSON string to NotificationService under
 * the message extra. Any parse or start failure is swallowed, so a malformed body yields no
 * notification.
 */
package com.dranevex.xzbx.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            //交给NotificationService处理推送
            Intent intents=new Intent();
            intents.setClass(context,NotificationService.class);
            intents.putExtra("message",message);
            context.startService(intents);
        } catch (Exception e) {

        }
    }


}
