/*
 * Prepares user/v109/bindAliPayAccount with the account string under "aliPayAccount". The work is
 * split across two calls: send prepares params bound to the ApiContextCallback, and setCallback
 * then passes a BaseHttpRequestCallback to the inherited execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 绑定支付宝
 * api: user/v109/bindAliPayAccount
 */
public class BindAliPayRequest extends ApiRequest {

    private Context context;

    public BindAliPayRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/v109/bindAliPayAccount";
    }

    public void send(ApiContextCallback callback, String aliPayAccount) {
        RequestParams params = new RequestParams(callback);
        params.a("aliPayAccount", aliPayAccount);
        prepare(params, context);
    }

    /**
     * Keeps nothing and runs execute at once. Elsewhere in these requests execute follows prepare,
     * so call send first.
     */
    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
