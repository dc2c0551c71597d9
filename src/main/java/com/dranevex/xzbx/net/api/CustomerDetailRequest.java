/*
 * Loads one customer's details from customerCenter/queryCustomerDetail, identified by
 * customerCode.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 客户详细信息
 */
public class CustomerDetailRequest extends ApiRequest{
    private Context context;

    public CustomerDetailRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerCenter/queryCustomerDetail";
    }

    /**
     * 查询客户详情
     * @param callback
     * @param customerCode 客户ID
     */
    public void queryCustomerDetail(ApiContextCallback callback,String customerCode){
        // The same customerCode key is used by the family-info, policy and processing-policy
        // requests, so one code value can drive all of those calls. The value is passed unchanged.
        RequestParams params = new RequestParams(callback);
        params.a("customerCode",customerCode);
        prepare(params,context);
    }
}
