/*
 * Lists every policy held by one customer by sending customerCode to
 * customerPolicy/queryCustomerPolicy.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 当前客户对应的所有保单
 */
public class CustomerPolicyRequest extends ApiRequest {

    private Context context;

    public CustomerPolicyRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/queryCustomerPolicy";
    }

    /**
     * 查询单个客户的所有保单
     * @param callback
     * @param customerCode 客户ID
     */
    public void queryCustomerPolicy(ApiContextCallback callback,String customerCode){
       // Unlike the all-customer variant, which takes start and end, no paging is sent here. The
       // size of the result for this single customer is therefore not limited from this side.
       RequestParams params = new RequestParams(callback);
        params.a("customerCode",customerCode);
        prepare(params,context);
    }
}
