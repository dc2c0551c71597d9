/*
 * Loads a page of orders from orderV104/orderlist, filtered by order type, search key and reward
 * code.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 订单列表
 */
public class OrderListRequest extends ApiRequest {
    private Context context;

    public OrderListRequest(Context context){
        this.context = context;
    }
    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/orderlist";
    }

    /**
     *
     * @param callback 回调
     * @param start 开始位置
     * @param end 结束位置
     * @param orderType 订单类型
     * @param searchKey 搜索参数
     * @param rewardCode 奖励代码
     */
    public void queryOrderList(ApiContextCallback callback, int start, int end,String orderType,String searchKey,String rewardCode){
        // start and end are stringified, so start 0 and end 9 go out as "0" and "9". Nothing
        // checks their order.
        RequestParams params = new RequestParams(callback);
        params.a("start", start + "");
        params.a("end", end + "");
        // Unlike orderType in the order submission, these three filters are passed on every call
        // with no empty check, whatever their values.
        params.a("orderType",orderType);
        params.a("searchKey",searchKey);
        params.a("rewardCode",rewardCode);
        prepare(params,context);
    }
}
