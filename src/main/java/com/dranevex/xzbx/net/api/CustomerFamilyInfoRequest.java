/*
 * Retrieves a customer's family information from customer/family/queryCustomerFamilyInfo, keyed by
 * customerCode.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 客户家庭信息
 */
public class CustomerFamilyInfoRequest extends ApiRequest{

    private Context context;

    public CustomerFamilyInfoRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customer/family/queryCustomerFamilyInfo";
    }

    /**
     * 查询客户家庭信息
     * @param callback
     * @param customerCode 客户ID
     */
    public void queryCustomerFamilyInfo(ApiContextCallback callback,String customerCode){
        // A new RequestParams is built for each call, so values from an earlier query never carry
        // over. Only customerCode is set before the params and the stored context go to prepare.
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }
}
