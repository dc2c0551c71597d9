/*
 * Posts customer name, sex, birth and telephone to customer/addAndModifyCustomer; save puts them
 * into params bound to the callback and passes them with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * api: customer/addAndModifyCustomer
 */
public class CustomerSaveRequest extends ApiRequest {

    private Context context;

    public CustomerSaveRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/addAndModifyCustomer";
    }

    /**
     * No customer code is sent, so the request itself carries nothing that names an existing
     * customer; each field goes out unchecked.
     */
    public void save(ApiContextCallback handler, String customerName, String customerSex, String customerBirth, String customerTel) {
        RequestParams params = new RequestParams(handler);
        params.a("customerName", customerName);
        params.a("customerSex", customerSex);
        params.a("customerBirth", customerBirth);
        params.a("customerTel", customerTel);
        prepare(params, context);
    }
}
