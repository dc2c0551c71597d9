/*
 * Retrieves plan product categories from plan/pdtTypeList for one module.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书-产品分类
 */
public class PdtTypeListRequest extends ApiRequest {
    private Context context;

    public PdtTypeListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/pdtTypeList";
    }

    /**
     * 产品分类列表
     * @param callback 回调
     * @param commodityCode 模块
     */
    public void queryPdtTypeList(ApiContextCallback callback,String commodityCode){
        // The argument is named commodityCode but is sent under the key module. Whatever value the
        // caller passes is what ends up as module, with no check on null or empty.
        RequestParams params = new RequestParams(callback);
        params.a("module",commodityCode);
        prepare(params,context);
    }
}
