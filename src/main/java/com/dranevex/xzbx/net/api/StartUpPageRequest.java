/*
 * Calls discoverV103/startUpPage with no fields. sendStartUp wraps the callback in a RequestParams
 * and passes it, with the Context kept from the constructor, to prepare; getUrl appends the path
 * to ApiConfig.baseUrl.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class StartUpPageRequest extends ApiRequest {

    private Context context;

    public StartUpPageRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "discoverV103/startUpPage";
    }

    public void sendStartUp(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }

}
