/*
 * Sends one customerCode to customerPolicy/addPolicyCustomer/old, building RequestParams around
 * the callback and handing them, with the stored context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 已有客户加入保单托管
 * api: customerPolicy/addPolicyCustomer/old
 */
public class AddPolicyCustomerOldApi extends ApiRequest {

    private Context context;

    public AddPolicyCustomerOldApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/addPolicyCustomer/old";
    }

    /**
     * Unlike the requests that have setCallback, this class adds no wrapper around execute; this
     * method is its only action.
     */
    public void addPolicyCustomer(ApiContextCallback callback, String customerCode) {
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }
}
