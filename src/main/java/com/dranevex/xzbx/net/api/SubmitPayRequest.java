/*
 * Submits a cashier-desk payment to cashierDesk/submitPay. submitPay collects the pay method,
 * product name, order number and verification code into a RequestParams bound to the callback,
 * then passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class SubmitPayRequest extends ApiRequest {

    private Context context;

    public SubmitPayRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "cashierDesk/submitPay";
    }

    public void submitPay(ApiContextCallback apiCallback, String payMethod, String productName,
                          String orderNo, String vcode) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("payMethod", payMethod);
        params.a("productName", productName);
        // orderNo is passed as "orderCode", and vcode is passed as "verifyCode".
        params.a("orderCode", orderNo);
        params.a("verifyCode", vcode);
        prepare(params, context);
    }

}
