/*
 * Builds the call to user/ApplyWithdrawal. applyWithdrawal wraps bankNo and amt in a RequestParams
 * bound to the callback and passes them, with the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ApplyWithdrawalRequest extends ApiRequest {

    private Context context;

    public ApplyWithdrawalRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/ApplyWithdrawal";
    }

    public void applyWithdrawal(ApiContextCallback apiCallback, String bankNo, String amt) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("bankNo", bankNo);
        // amt is passed as given under the key "amount", with no parsing or format check here.
        params.a("amount", amt);
        prepare(params, context);
    }

}
