/*
 * Handles taps on push notifications built by NotificationService. On notification_clicked it
 * removes the tapped notification by the id carried in the type extra, then either opens
 * StartActivity with the MessageBean or passes the bean straight to MessageClickHandler. The
 * choice depends on the isUpApp extra and the saved login preference.
 */
package com.dranevex.xzbx.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.ui.activity.StartActivity;
import com.dranevex.xzbx.ui.uitools.MessageClickHandler;

/**
 * 点击推送使用的BroadcastReceiver,Notification使用的点击透传
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        if (action.equals("notification_clicked")) {
            MessageBean bean = (MessageBean) intent.getSerializableExtra("messageBean");
            // -1 is the default when no id was sent; NotificationService always puts its random
            // notification id here, so this same number cancels the matching notification.
            if (type != -1) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(type);
            }
            boolean isUpApp= intent.getBooleanExtra("isUpApp",false);
            SharedPreferences loginPrefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            // StartActivity is used only when isUpApp is true and the login preference is
            // explicitly false, since a missing preference reads as true. NEW_TASK is needed
            // because a receiver context has no activity task.
            if(isUpApp&&!loginPrefs.getBoolean("login",true)){
                Intent intent1 = new Intent(context, StartActivity.class);
                intent1.putExtra("isNotifction", true);
                intent1.putExtra("messageBean",bean);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }else{
                // The second argument 1 is passed to MessageClickHandler unchanged for every
                // tapped notification.
                new MessageClickHandler(context).handleMessageClick(bean, 1);
            }

        }
        if (action.equals("notification_cancelled")) {
            //处理滑动清除和点击删除事件无法使用
        }
    }


}
