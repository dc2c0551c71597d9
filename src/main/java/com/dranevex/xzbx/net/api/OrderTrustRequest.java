/*
 * Places an order into trust by sending its order code to orderV104/orderTruest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 订单托管
 */
public class OrderTrustRequest extends ApiRequest {
    private Context context;

    public OrderTrustRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/orderTruest";
    }

    /**
     *
     * @param callback 回调
     * @param orderCode 订单号
     */
    public void trustOrder(ApiContextCallback callback,String orderCode){
        // Only orderCode is sent, without an empty check. A fresh params object per call keeps
        // earlier codes from lingering before prepare runs with the stored context.
        RequestParams params = new RequestParams(callback);
        params.a("orderCode",orderCode);
        prepare(params,context);
    }
}
