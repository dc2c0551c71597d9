/*
 * Sends a new customer's name, birthday and sex to the custassis/addNewCust path under BASE_URL.
 * The context stored by the constructor is the one later passed to prepare alongside the
 * parameters.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保存新增的客户
 */
public class AddNewCustRequest extends ApiRequest {

    private Context context;

    public AddNewCustRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "custassis/addNewCust";
    }

    /**
     *
     * @param callback 回调
     * @param customerName 客户名
     * @param customerBirthday 客户生日
     * @param customerSex 性别
     */
    public void addNewCustomer(ApiContextCallback callback,String customerName,String customerBirthday,String customerSex){
        // The callback is wrapped into a fresh RequestParams before any field is set. The three
        // values are passed as given, with no empty check.
        RequestParams params = new RequestParams(callback);
        params.a("customerName",customerName);
        params.a("customerBirthday",customerBirthday);
        params.a("customerSex",customerSex);
        prepare(params,context);
    }
}
