/*
 * Prepares zhp/chatFilter with the message text under "content". Two overloads of send split the
 * work: the one taking content builds and prepares the params, and the one taking a
 * BaseHttpRequestCallback only calls execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 发送消息
 * api: zhp/chatFilter
 */
public class ChatFilterRequest extends ApiRequest {

    private Context context;

    public ChatFilterRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/chatFilter";
    }

    public void send(ApiContextCallback callback, String content) {
        RequestParams params = new RequestParams(callback);
        params.a("content", content);
        prepare(params, context);
    }

    /**
     * Builds no params; it only forwards the callback to execute.
     */
    public void send(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
