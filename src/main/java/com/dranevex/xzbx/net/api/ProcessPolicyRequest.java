/*
 * Lists a customer's policies that are still being processed by sending customerCode to
 * customerPolicy/queryProcessPolicy.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保单-处理中的保单
 */
public class ProcessPolicyRequest extends ApiRequest {

    private Context context;

    public ProcessPolicyRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/queryProcessPolicy";
    }

    /**
     * 查询客户处理中的保单
     * @param callback
     * @param customerCode
     */
    public void queryProcessPolicy(ApiContextCallback callback,String customerCode){
        // This request shares the customerCode key with the detail, family and full-policy
        // requests. The value is not checked, so an empty code still reaches prepare.
        RequestParams params = new RequestParams(callback);
        params.a("customerCode",customerCode);
        prepare(params,context);
    }
}
