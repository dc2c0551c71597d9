/*
 * Shares the app's login state with WebView pages. syncCookies copies the cookies saved by
 * okhttpfinal's shared-preferences persistor into the WebView CookieManager for one URL.
 * buildHeaders builds extra request headers for a URL, adding credentials and an encrypted device
 * profile only when isExemptUrl accepts it. isExemptUrl and isExemptPath apply the same test to a
 * URL's path.
 */
package com.dranevex.xzbx.net.url;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.common.LogUtil;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.netstate.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieSyncUtil {
    public static void syncCookies(Context context, String url) {

        try {
            // The CookieSyncManager instance has to exist before the getInstance().sync() calls
            // below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // API 21 added removeSessionCookies with a callback; older versions offer only
            // removeSessionCookie.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
            } else {
                cookieManager.removeSessionCookie();
            }
            String oldCookie = cookieManager.getCookie(url);
            if (null != oldCookie) {
                // only the length is logged, cookie values carry session data
                LogUtil.d("Nat: webView.syncCookieOutter.oldCookie", String.valueOf(oldCookie.length()));
            }

            // Reads the cookies through a SharedPrefsCookiePersistor built on the given context,
            // the same persistor type that ApiRequest attaches to its cookie jar.
            SharedPrefsCookiePersistor cookieStore = new SharedPrefsCookiePersistor(context);
            List<Cookie> list = cookieStore.a();
            for (Cookie cookie : list) {
                cookie.toString();

                String domain = cookie.domain();
                String value = cookie.value();
                String path = cookie.path();
                // Rebuilt as a cookie string with only name, value, domain and path; for example,
                // sid=abc for example.com at / becomes "sid=abc; domain=example.com; path=/".
                // Expiry and secure attributes are not carried over.
                String cookietemp = cookie.name() + "=" + value + "; domain=" + domain + "; path=" + path;
                cookieManager.setCookie(url, cookietemp); // 完成设置Cookie
                // Flushes after each cookie rather than once at the end.
                CookieSyncManager.getInstance().sync();
            }

            String newCookie = cookieManager.getCookie(url);
            if (null != newCookie) {
                LogUtil.d("Nat: webView.syncCookie.newCookie", String.valueOf(newCookie.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Map<String, String> buildHeaders(Context context, String url) {

        Map<String, String> headers = new HashMap<>();
        // Non-exempt URLs get no credentials or device data, only the Referer header added below.
        if (isExemptUrl(url)) {

            // When the flag is set, userCode and token are still sent, but as empty strings.
            if (UserInfoPrefs.getInstance(context).isFlagSet()) {
                headers.put("userCode", "");
                headers.put("token", "");
            } else {
                // Otherwise each value is sent only when non-empty, so a missing value leaves its
                // key out.
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())) {
                    headers.put("userCode", UserInfoPrefs.getInstance(context).getUserCode());
                }
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getToken())) {
                    headers.put("token", UserInfoPrefs.getInstance(context).getToken());
                }
            }
            headers.put("openType", "456");

            headers.put("appVersion", "Android_" + ActivityUtils.getAppVersion(context));

            // The same device profile and encryption that ApiRequest.prepare sends as data1.
            JSONObject object = new JSONObject();

            object.put("operatorName", NetworkUtil.getOperatorName(context));
            object.put("networkState", "" + NetworkUtil.getNetworkState(context));
            object.put("ipAdress", NetworkUtil.getIpAddress(context));
            object.put("deviceType", "1");
            object.put("deviceVersion", ActivityUtils.getDeviceVersion(context));
            object.put("deviceNumber", ActivityUtils.getDeviceNumber(context));
            object.put("devicePushNumber", ActivityUtils.getDevicePushNumber(context));
            object.put("deviceOsVersion", ActivityUtils.getDeviceOsVersion(context));
            object.put("region", LocationPrefs.getInstance(context).getAllLocation().trim());
            object.put("appVersion", "Android_" + ActivityUtils.getAppVersion(context));
            String params = object.toJSONString();
            try {
                String encryptParams = CryptoUtil.encrypt(params, "");
                headers.put("data1", encryptParams);
            } catch (Exception e) {
                e.printStackTrace();
                // On an encryption failure this falls back to "{}", so data1 is always present for
                // exempt URLs.
                headers.put("data1", "{}");
            }
        }
        // Added for every URL, exempt or not.
        headers.put("Referer", "");
        return headers;
    }

    /**
     * True when the path from UrlUtils.getPath is empty or contains ApiConfig.API_PATH or
     * ApiConfig.WEB_PATH. Only those URLs receive credentials in buildHeaders.
     */
    public static boolean isExemptUrl(String url) {
        String path = UrlUtils.getPath(url);
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        if (path.contains(ApiConfig.API_PATH) || path.contains(ApiConfig.WEB_PATH)) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same test as isExemptUrl.
     */
    public static boolean isExemptPath(String url) {
        String path = UrlUtils.getPath(url);
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        if (path.contains(ApiConfig.API_PATH) || path.contains(ApiConfig.WEB_PATH)) {
            return true;
        }
        return false;
    }


}
