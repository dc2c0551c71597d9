/*
 * Cancels an order by sending its order code to order/cancelorder under BASE_URL.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 取消订单
 */
public class CancelOrderRequest extends ApiRequest {

    private Context context;


    public CancelOrderRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "order/cancelorder";
    }
    /**
     *
     * @param callback
     * @param orderCode 传入订单号
     */
    public void cancelOrder(ApiContextCallback callback,String orderCode){
        // orderCode is the only parameter and is passed unchecked. prepare receives it together
        // with the context stored by the constructor, so an instance needs no other setup before
        // cancelOrder.
        RequestParams params = new RequestParams(callback);
        params.a("orderCode",orderCode);
        prepare(params,context);
    }
}
