/*
 * Builds and sends an API request; each subclass supplies the URL through getUrl. prepare takes a
 * per-request OkHttp client builder from OkHttpFinal and attaches a cookie jar persisted in shared
 * preferences. It then fills params with the user's credentials, an encrypted device profile and
 * an encrypted copy of the caller's form fields. The execute methods send params with that
 * builder, so prepare must run before execute or executeWithTimeout.
 */
package com.dranevex.xzbx.net.base;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.Part;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.persistentcookiejar.PersistentCookieJar;
import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;
import cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.netstate.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public abstract class ApiRequest {
    /**
     * Static, so one HttpRequest is shared by every ApiRequest instance.
     */
    private static HttpRequest httpClient = new HttpRequest();
    /**
     * Holds what is actually sent: prepare writes into it, and setParams replaces it wholesale.
     */
    public RequestParams params = new RequestParams();//请求参数集合
    private List<Part> formParams = new ArrayList<>();
    /**
     * When non-null, this is serialized in place of the form parts as the data payload.
     */
    private JSONObject jsonParams;
    /**
     * Set only by prepare and passed to execute and executeWithTimeout.
     */
    private OkHttpClient.Builder clientBuilder;

    public void prepare(RequestParams requestParams, Context context) {
        this.clientBuilder = OkHttpFinal.a().c();
        // With no Context, prepare stops after taking the builder, so no cookie jar, credentials,
        // device data or encrypted form payload is added.
        if (context == null) {
            return;
        }
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(context.getApplicationContext()));
        this.clientBuilder.cookieJar(cookieJar);
        this.params.b("userCode", UserInfoPrefs.getInstance(context).getUserCode());
        this.params.b("token", UserInfoPrefs.getInstance(context).getToken());

        // Device profile covering carrier, network state, IP, device identifiers, OS and app
        // version and the saved location, encrypted below as data1.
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
            this.params.b("data1", encryptParams);
        } catch (Exception e) {
            e.printStackTrace();
            this.params.b("data1", "{}");
        }
        this.params.b("appVersion", "Android_" + ActivityUtils.getAppVersion(context));
        List<Part> formParams = requestParams.f();
        this.formParams = formParams;
        String params1;
        // Without jsonParams, the caller's form parts are folded into one JSON object, which is
        // then encrypted as data.
        if (this.jsonParams == null) {
            JSONObject paramObj = new JSONObject();
            for (Part pm : formParams) {
                paramObj.put(pm.a(), pm.b());
            }
            params1 = paramObj.toJSONString();
        } else {
            params1 = this.jsonParams.toJSONString();
        }

        requestParams.d();
        try {
            String _params = CryptoUtil.encrypt(params1, "");
            this.params.a("data", _params);
        } catch (Exception e) {
            e.printStackTrace();
            this.params.a("data", "{}");
        }

        this.params.a("name", ActivityUtils.getDeviceName());

        this.params.e();
    }

    /**
     * Each subclass returns the endpoint used by every send method.
     */
    public abstract String getUrl();

    /**
     * Replaces the params that prepare filled, so calling this after prepare discards those
     * fields.
     */
    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Sends with a fixed 15000 ms timeout.
     */
    public void execute(BaseHttpRequestCallback callback) {
        httpClient.a(getUrl(), this.params, clientBuilder, 15000L, callback);
    }

    public void executeWithTimeout(long timeout, BaseHttpRequestCallback callback) {
        httpClient.a(getUrl(), this.params, clientBuilder, timeout, callback);
    }

    /**
     * Passes only the URL and the callback, so neither params nor the prepared builder is used.
     */
    public void executeSimple(BaseHttpRequestCallback callback) {
        httpClient.a(getUrl(), callback);
    }

    /**
     * Hands the file and a FileDownloadCallback to the shared client for getUrl.
     */
    public void upload(File file, FileDownloadCallback callback) {
        httpClient.a(getUrl(), file, callback);
    }

}
