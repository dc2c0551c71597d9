/*
 * Asks AccountV108/getIncomeCurve for the income curve. queryIncomeCurve puts no fields of its own
 * into the RequestParams bound to the callback and passes it, with the Context kept from the
 * constructor, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IncomeCurveRequest extends ApiRequest {

    private Context context;

    public IncomeCurveRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "AccountV108/getIncomeCurve";
    }

    public void queryIncomeCurve(ApiContextCallback apiCallback) {
        RequestParams params = new RequestParams(apiCallback);
        prepare(params, context);
    }

}
