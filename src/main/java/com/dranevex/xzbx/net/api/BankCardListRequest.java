/*
 * Prepares user/queryBankCardList on two paths: send(ApiContextCallback) prepares params for the
 * given callback, while send(BaseHttpRequestCallback) prepares params for the stored owner and
 * then calls execute. setOwner must therefore run before that second send.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 银行卡列表
 * api: user/queryBankCardList
 */
public class BankCardListRequest extends ApiRequest {

    private Context context;
    /**
     * Null until setOwner is called; read only by send(BaseHttpRequestCallback).
     */
    private ApiContextCallback owner;

    public BankCardListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/queryBankCardList";
    }

    public void send(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }

    public void setOwner(ApiContextCallback owner) {
        this.owner = owner;
    }

    public void send(BaseHttpRequestCallback callback) {
        prepare(new RequestParams(owner), context);
        execute(callback);
    }

    /**
     * Keeps no callback; it goes straight to the inherited execute.
     */
    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
