/*
 * Places an order at orderV103/order. It sends the order data string, the commodity code and, when
 * present, an order type.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 下单
 */
public class OrderRequest extends ApiRequest {

    private Context context;

    public OrderRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV103/order";
    }

    /**
     *
     * @param callback
     * @param commodityCode
     * @param data
     * @param orderType 订单类型，为空时不提交
     */
    public void submitOrder(ApiContextCallback callback,String commodityCode,String data,String orderType){
        RequestParams params = new RequestParams(callback);
        // data is taken as an already formed string; nothing here builds or validates it.
        params.a("data",data);
        // TextUtils.isEmpty is true for both null and "", so either value leaves orderType out
        // rather than sending it blank. Any non-empty value, even a single space, is sent.
        if(!TextUtils.isEmpty(orderType)){
            params.a("orderType",orderType);
        }
        params.a("commodityCode",commodityCode);
        prepare(params,context);
    }
}
