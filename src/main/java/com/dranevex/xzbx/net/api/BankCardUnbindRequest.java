/*
 * Prepares user/unbindBankCard for one card. The bankNo value is passed to a under "bankNo", and
 * then prepare runs with the Context given at construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 解绑银行卡
 * api: user/unbindBankCard
 */
public class BankCardUnbindRequest extends ApiRequest {

    private Context context;

    public BankCardUnbindRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/unbindBankCard";
    }

    /**
     * bankNo is passed on as given; nothing here checks it for null or empty.
     */
    public void send(ApiContextCallback callback, String bankNo) {
        RequestParams params = new RequestParams(callback);
        params.a("bankNo", bankNo);
        prepare(params, context);
    }
}
