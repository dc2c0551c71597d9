/*
 * Requests the Android app version from version/getAndroidAppVersion. fetch adds no fields, so the
 * callback held in RequestParams and the stored Context are all that prepare receives.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class AppVersionRequest extends ApiRequest {

    private Context context;

    public AppVersionRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "version/getAndroidAppVersion";
    }

    public void fetch(ApiContextCallback callback) {

        RequestParams params = new RequestParams(callback);

        prepare(params, context);

    }

}
