/*
 * Starts a phone call or the SMS composer for a number after asking for a runtime permission
 * through AndPermission. On grant the matching Intent is started from the given Context; on denial
 * showPermissionDialog shows a MessageDialog whose OK button opens the app's settings page. The
 * request is asynchronous, so the call or SMS screen opens only later, from the callback.
 */
package com.dranevex.xzbx.utils.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 手机拨号、发短信等操作相关帮助类
 */

public class PhoneActionHelper {

    /**
     * 打电话
     * @param context
     * @param phone 电话号码
     */
    public static void call(Context context, String phone) {
        // ACTION_CALL dials without a confirmation screen and requires CALL_PHONE to be granted.
        AndPermission.with(context).permission(new String[]{Manifest.permission.CALL_PHONE})
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // Permission is checked again before the call; if it is not held, the
                        // method returns silently without any message.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        showPermissionDialog(context, "在设置-应用-小智保险-权限中开启打电话权限，以正常使用小智保险各项功能");
                    }
                }).start();
    }

    /**
     * 发短信
     * @param context
     * @param phone 手机号码
     */
    public static void sendSms(Context context, String phone) {
        AndPermission.with(context).permission(new String[]{Manifest.permission.CALL_PHONE})
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
                        // number; nothing is sent from here.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        showPermissionDialog(context, "在设置-应用-小智保险-权限中开启短信权限，以正常使用小智保险各项功能");
                    }
                }).start();
    }

    /**
     * Shared by both actions. Only the OK callback does anything, opening app settings through
     * ActivityUtils.openAppSettings.
     */
    private static void showPermissionDialog(Context context, String content) {
        MessageDialog messageDialog = new MessageDialog(context, content, 0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
                ActivityUtils.openAppSettings(context);
            }

            @Override
            public void doFalse() {

            }
        });
        messageDialog.show();
    }
}
