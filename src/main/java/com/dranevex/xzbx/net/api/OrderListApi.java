/*
 * Prepares orderV104/orderlist with a start/end window, an order type, a search key and a reward
 * code. All are passed to a as strings, and then prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 订单列表
 * api: orderV104/orderlist
 */
public class OrderListApi extends ApiRequest {

    private Context context;

    public OrderListApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/orderlist";
    }

    public void queryOrders(ApiContextCallback callback, int start, int end, String orderType, String searchKey, String rewardCode) {
        RequestParams params = new RequestParams(callback);
        // "" + start turns the int into its decimal text, so start 0 and end 20 become "0" and
        // "20". Nothing here checks that start is non-negative or below end.
        params.a("start", "" + start);
        params.a("end", "" + end);
        params.a("orderType", orderType);
        params.a("searchKey", searchKey);
        params.a("rewardCode", rewardCode);
        prepare(params, context);
    }
}
