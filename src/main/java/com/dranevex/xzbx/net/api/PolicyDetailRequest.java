/*
 * Loads the details of a single policy from customerPolicy/policyDetail using its
 * businessFlowCode.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保单详情
 */
public class PolicyDetailRequest extends ApiRequest{

    private Context context;

    public PolicyDetailRequest (Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/policyDetail";
    }

    /**
     * 查询保单详情
     * @param callback
     * @param businessFlowCode 保单信息编号
     */
    public void queryPolicyDetail(ApiContextCallback callback,String businessFlowCode){
       // businessFlowCode is the same key used by the policy new-customer request, so one code can
       // fetch both the policy and its customer data. It is sent without checks.
       RequestParams params = new RequestParams(callback);
        params.a("businessFlowCode",businessFlowCode);
        prepare(params,context);
    }
}
