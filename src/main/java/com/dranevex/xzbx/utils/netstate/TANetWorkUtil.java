/*
 * Sorts the active connection into Wi‑Fi, no network, or one of two mobile kinds. The mobile split
 * rests only on whether the network's extra info contains "wap" in any letter case.
 */
package com.dranevex.xzbx.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型。
 */
public class TANetWorkUtil {

    /**
     * wifi；移动网络 CMNET / CMWAP（接入点名含 "wap" 的为 CMWAP）；noneNet 为没有网络
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    public static netType getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return netType.noneNet;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return netType.wifi;
        }
        // A null extra info, or one without "wap", gives CMNET: "cmnet" gives CMNET, while "3GWAP"
        // gives CMWAP.
        String extra = info.getExtraInfo();
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return netType.CMWAP;
        }
        return netType.CMNET;
    }
}
