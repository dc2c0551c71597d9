/*
 * Requests Alipay account information from user/v109/getAliPayAccount; get adds no fields of its
 * own and passes callback-bound params with the stored context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 支付宝账号信息查询
 * api: user/v109/getAliPayAccount
 */
public class AliPayAccountRequest extends ApiRequest {

    private Context context;

    public AliPayAccountRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/v109/getAliPayAccount";
    }

    /**
     * Each call builds fresh params, so nothing carries over between calls on one instance.
     */
    public void get(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }
}
