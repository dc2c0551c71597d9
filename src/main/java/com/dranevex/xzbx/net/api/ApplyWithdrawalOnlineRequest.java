/*
 * Collects a bank number, an amount and a code for the user/ApplyWithdrawalOnline endpoint into a
 * RequestParams bound to the callback. It then passes them, with the Context kept from the
 * constructor, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ApplyWithdrawalOnlineRequest extends ApiRequest {

    private Context context;

    public ApplyWithdrawalOnlineRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/ApplyWithdrawalOnline";
    }

    public void applyWithdrawalOnline(ApiContextCallback apiCallback, String bankNo, String amt, String phonenumber) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("bankNo", bankNo);
        // The phonenumber argument is passed under the key "code", so no key named after a phone
        // number is produced.
        params.a("code", phonenumber);
        params.a("amount", amt);
        prepare(params, context);
    }

}
