/*
 * Looks up customers at customer/getCustListByName with either of two field sets: queryByName
 * sends only the name, queryByNameSexBirthday adds sex and birthday. Both use the same URL, bind
 * the callback into fresh params and pass them with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 根据客户名获取客户信息
 * api: customer/getCustListByName
 */
public class CustomerByNameRequest extends ApiRequest {

    private Context context;

    public CustomerByNameRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/getCustListByName";
    }

    //根据姓名
    public void queryByName(ApiContextCallback handler, String customerName) {
        RequestParams params = new RequestParams(handler);
        params.a("customerName", customerName);
        prepare(params, context);
    }

    //根据姓名、性别、生日
    public void queryByNameSexBirthday(ApiContextCallback handler, String customerName, String customerSex, String customerBirthday) {
        RequestParams params = new RequestParams(handler);
        params.a("customerName", customerName);
        params.a("customerSex", customerSex);
        params.a("customerBirthday", customerBirthday);
        prepare(params, context);
    }

}
