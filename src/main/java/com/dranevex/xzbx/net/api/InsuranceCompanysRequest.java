/*
 * Fetches the list of insurance companies from customerPolicy/queryInsuranceCompanys.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 查询保险公司列表
 */
public class InsuranceCompanysRequest extends ApiRequest{
    private Context context;

    public InsuranceCompanysRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/queryInsuranceCompanys";
    }

    public void queryInsuranceCompanys(ApiContextCallback callback){
        // No filter or page bounds are sent, so each call asks for the whole list. The params
        // object holds only the callback before prepare receives it with the stored context.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
