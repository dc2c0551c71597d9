/*
 * Static helpers that read app and device facts and start two screens. Package data comes from one
 * PackageManager lookup shared by the version getters. Device values come from Build, the secure
 * settings, the Wi-Fi service and the push agent. String getters return an empty string instead of
 * null when their source has nothing, and the many same-result getters are aliases over a few base
 * methods.
 */
package com.dranevex.xzbx.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.PushAgent;

/**
 * 应用与设备信息，以及回到登录页、打开应用设置。
 */
public class ActivityUtils {
    // 按类名启动，工具类不依赖页面类
    private static final String LOGIN_ACTIVITY = "com.dranevex.xzbx.ui.activity.LoginNewActivity";

    /**
     * 登录失效时回到登录页，code 为 1 与接口返回登录过期时相同。
     */
    public static void backToLogin(Activity activity) {
        Intent intent = new Intent();
        // Naming the class as a string avoids a compile-time link to the login screen. Renaming
        // that class therefore breaks this only at run time, with ActivityNotFoundException.
        intent.setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra("code", 1);
        activity.startActivity(intent);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Looks up this app's own package. NameNotFoundException becomes null, which each caller maps
     * to its own default.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 本地版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the int field. getAppCode returns it as is and getVersionId as its
        // decimal string, so a failed lookup shows as "0".
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppCode(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionId(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    /**
     * 本地版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 设备标识。IMEI 普通应用已读不到，用 ANDROID_ID。
     */
    public static String getImei(Context context) {
        // ANDROID_ID can come back null, hence the empty-string fallback. getDeviceId and
        // getDeviceNumber return this same value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    public static String getDeviceNumber(Context context) {
        return getImei(context);
    }

    public static String getDevicePushNumber(Context context) {
        String id = PushAgent.getInstance(context).getRegistrationId();
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            // A missing Wi-Fi service or a denied permission throws, and any exception gives an
            // empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceVersion(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
