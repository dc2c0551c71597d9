/*
 * Gathers network facts for request reporting: the operator name from the telephony service,
 * whether the active connection is Wi‑Fi, mobile or none, and a local IPv4 address from the
 * network interfaces. Each method stands alone and needs only a Context. A missing system service
 * gives "" or NETWORK_NONE instead of an exception.
 */
package com.dranevex.xzbx.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network as the requests report it: operator, connection type and IP address.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi‑Fi is reported as NETWORK_MOBILE, Ethernet included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** The first IPv4 address that is not loopback, or "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are scanned in the order the system lists them, so with several
            // interfaces up, that order decides which address is returned.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as getNetworkInterfaces throwing, falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }
}
