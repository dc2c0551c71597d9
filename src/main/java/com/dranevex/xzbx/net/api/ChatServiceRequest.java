/*
 * Prepares zhp/chatService for one dialogId. send(ApiContextCallback, String) builds and prepares
 * the params, while send(BaseHttpRequestCallback) only forwards its callback to the inherited
 * execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 获取回复
 * api: zhp/chatService
 */
public class ChatServiceRequest extends ApiRequest {

    private Context context;

    public ChatServiceRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/chatService";
    }

    public void send(ApiContextCallback callback, String dialogId) {
        RequestParams params = new RequestParams(callback);
        params.a("dialogId", dialogId);
        prepare(params, context);
    }

    /**
     * Chosen over the other send by argument type; it builds no params of its own.
     */
    public void send(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
