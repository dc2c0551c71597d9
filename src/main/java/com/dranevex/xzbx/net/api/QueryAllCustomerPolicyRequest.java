/*
 * Pages through the policies of all customers at customerPolicy/queryAllCustomerPolicy using start
 * and end.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 所有客户的保单
 */
public class QueryAllCustomerPolicyRequest extends ApiRequest {
    private Context context;

    public QueryAllCustomerPolicyRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/queryAllCustomerPolicy";
    }

    /**
     * 分页查询所有客户的保单
     * @param callback
     * @param start
     * @param end
     */
    public void queryAllCustomerPolicy(ApiContextCallback callback,int start,int end){
        RequestParams params = new RequestParams(callback);
        // Both bounds are stringified, so start 40 and end 59 are sent as "40" and "59". Reversed
        // or negative values are not caught, and no customerCode is sent, unlike the
        // single-customer query.
        params.a("start", start + "");
        params.a("end", end + "");
        prepare(params,context);
    }
}
