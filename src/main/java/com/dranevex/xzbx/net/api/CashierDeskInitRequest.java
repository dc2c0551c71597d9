/*
 * Prepares cashierDesk/init from four caller strings: businessService, businessMethod, orderCode
 * and productName. Each is passed to a under its own name in that order, then handed to prepare
 * with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 收银台初始化
 * api: cashierDesk/init
 */
public class CashierDeskInitRequest extends ApiRequest {

    private Context context;

    public CashierDeskInitRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "cashierDesk/init";
    }

    /**
     * All parameters are positional Strings, so swapping two arguments at a call site still
     * compiles but puts each value under the wrong key.
     */
    public void send(ApiContextCallback callback, String businessService, String businessMethod, String orderCode, String productName) {
        RequestParams params = new RequestParams(callback);
        params.a("businessService", businessService);
        params.a("businessMethod", businessMethod);
        params.a("orderCode", orderCode);
        params.a("productName", productName);
        prepare(params, context);
    }
}
