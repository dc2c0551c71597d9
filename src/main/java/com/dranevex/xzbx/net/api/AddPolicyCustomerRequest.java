/*
 * Submits a policy customer's name, sex, birthday and mobile to
 * customerPolicy/addPolicyCustomer/new under BASE_URL. It reuses the context captured at
 * construction when prepare is called.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 新增保单客户
 */
public class AddPolicyCustomerRequest extends ApiRequest {

    private Context context;

    public AddPolicyCustomerRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/addPolicyCustomer/new";
    }

    /**
     *
     * @param callback 回调
     * @param customerName 客户姓名
     * @param customerSex 性别
     * @param customerBirthday 客户生日
     * @param customerMobile 电话
     */
    public void addPolicyCustomer(ApiContextCallback callback,String customerName,String customerSex,String customerBirthday,String customerMobile ){
      // Unlike the plain add-customer request, this one also carries customerMobile. Every value
      // is passed through unchanged, so a null or empty string is not filtered out here.
      RequestParams params = new RequestParams(callback);
        params.a("customerName",customerName);
        params.a("customerSex",customerSex);
        params.a("customerBirthday",customerBirthday);
        params.a("customerMobile",customerMobile);
        // All four keys are set before prepare receives the params together with the stored
        // context.
        prepare(params,context);
    }
}
