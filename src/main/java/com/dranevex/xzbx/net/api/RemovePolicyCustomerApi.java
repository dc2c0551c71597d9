/*
 * Prepares customerPolicy/removePolicyCustomer for one customerCode, which is passed to a before
 * prepare runs with the Context kept from construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 移除保单托管客户
 * api: customerPolicy/removePolicyCustomer
 */
public class RemovePolicyCustomerApi extends ApiRequest {

    private Context context;

    public RemovePolicyCustomerApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/removePolicyCustomer";
    }

    /**
     * Only customerCode is passed, unlike RemovePolicyApi, which also passes businessFlowCode.
     */
    public void removePolicyCustomer(ApiContextCallback callback, String customerCode) {
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }
}
