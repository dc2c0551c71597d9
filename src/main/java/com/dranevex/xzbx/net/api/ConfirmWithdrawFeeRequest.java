/*
 * Builds the call to AccountV610/confirmWithdrawFee. confirmWithdrawFee bundles an amount and a
 * withdrawal type with the callback in a RequestParams and passes them, with the Context from the
 * constructor, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ConfirmWithdrawFeeRequest extends ApiRequest {

    private Context context;

    public ConfirmWithdrawFeeRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "AccountV610/confirmWithdrawFee";
    }

    public void confirmWithdrawFee(ApiContextCallback apiCallback, String amount, int withdrawCashType) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("amount", amount);
        // withdrawCashType is an int that concatenation turns into text; for example, 2 becomes
        // "2".
        params.a("withdrawCashType",""+withdrawCashType);
        prepare(params, context);
    }

}
