/*
 * Reads the customer information attached to a policy from customerPolicy/policyNewCustomer, keyed
 * by businessFlowCode.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保单的客户信息
 */
public class PolicyNewCustomerRequest extends ApiRequest{

    private Context context;

    public PolicyNewCustomerRequest(Context context){
        this.context = context;
    }
    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/policyNewCustomer";
    }

    /**
     * 查询保单当中的客户信息
     * @param callback
     * @param businessFlowCode
     */
    public void queryPolicyNewCustomer(ApiContextCallback callback,String businessFlowCode){
        // Only businessFlowCode is set. A fresh params object per call means consecutive queries
        // for different policies do not mix values before prepare is called with the stored
        // context.
        RequestParams params = new RequestParams(callback);
        params.a("businessFlowCode",businessFlowCode);
        prepare(params,context);
    }
}
