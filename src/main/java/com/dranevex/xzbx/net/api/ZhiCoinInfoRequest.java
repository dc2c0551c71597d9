/*
 * Fetches Account/getZhiCoinInfo in two calls. send(ApiContextCallback) wraps the callback in an
 * otherwise empty RequestParams and calls prepare; send(BaseHttpRequestCallback) calls execute.
 * The overload is chosen from the argument's type, so the prepare call comes first.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 智金币信息
 * api: Account/getZhiCoinInfo
 */
public class ZhiCoinInfoRequest extends ApiRequest {

    private Context context;

    public ZhiCoinInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/getZhiCoinInfo";
    }

    public void send(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }

    public void send(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
