/*
 * Queries products grouped by insurance company at product/queryProductGroupByCompany for one
 * insurance type.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 按保险公司分组查询产品
 */
public class ProductGroupByCompanyRequest extends ApiRequest {

    private Context context;

    public ProductGroupByCompanyRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/queryProductGroupByCompany";
    }

    /**
     *
     * @param callback
     * @param insuranceType  保险类型
     */
    public void queryProductGroupByCompany(ApiContextCallback callback,String insuranceType){
        // insuranceType is a free string passed unchanged, so its allowed values are not enforced
        // here. No default is applied when it is null or empty.
        RequestParams params = new RequestParams(callback);
        params.a("insuranceType",insuranceType);
        prepare(params,context);
    }
}
