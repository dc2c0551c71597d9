/*
 * Loads the detail of one product from product/commodityDetail, keyed by commodityCode; load binds
 * the callback into fresh params, adds the code and calls prepare with the context stored at
 * construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 查看产品详情
 * api: product/commodityDetail
 */
public class CommodityDetailRequest extends ApiRequest {

    private Context context;

    public CommodityDetailRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/commodityDetail";
    }

    /**
     * The same instance can load several products in turn, since each call builds new params.
     */
    public void load(ApiContextCallback handler, String commodityCode) {
        RequestParams params = new RequestParams(handler);
        params.a("commodityCode", commodityCode);
        prepare(params, context);
    }
}
