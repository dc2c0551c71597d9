/*
 * Loads the communication item list from comm/getCommInfo; get takes no filters, so every call
 * sends the same empty params, bound to the new callback, to prepare with the stored context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 获取沟通list
 * api: comm/getCommInfo
 */
public class CommInfoRequest extends ApiRequest {

    private Context context;

    public CommInfoRequest(Context context) {
        this.context = context;
    }

    /**
     * The URL is rebuilt from ApiConfig.baseUrl on every call rather than cached.
     */
    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/getCommInfo";
    }

    public void get(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }

}
