/*
 * Checks a withdrawal in real time at user/checkWithdrawalOnline; check sends a bank number and an
 * amount and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 提现实时信息校验
 * api: user/checkWithdrawalOnline
 */
public class WithdrawalCheckRequest extends ApiRequest {

    private Context context;

    public WithdrawalCheckRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/checkWithdrawalOnline";
    }

    /**
     * amount is a string, sent as passed, so no numeric parsing, rounding or sign check happens
     * here.
     */
    public void check(ApiContextCallback handler, String bankNo, String amount) {
        RequestParams params = new RequestParams(handler);
        params.a("bankNo", bankNo);
        params.a("amount", amount);
        prepare(params, context);
    }

}
