/*
 * Prepares the zhp/askTab call with no request fields: send wraps the callback in RequestParams
 * and hands them, with the Context captured at construction, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 提问类型
 * api: zhp/askTab
 */
public class AskTabRequest extends ApiRequest {

    /**
     * Set once by the constructor and read only by send.
     */
    private Context context;

    public AskTabRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/askTab";
    }

    public void send(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }
}
