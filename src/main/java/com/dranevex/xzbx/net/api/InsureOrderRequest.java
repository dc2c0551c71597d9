/*
 * Builds order submissions for order/insure. insureOrder and renewOrder each fill a fresh
 * RequestParams bound to the callback with the commodity code, order code, red packet code and a
 * data string, then pass it with the stored Context to prepare. renewOrder adds two keys that mark
 * the order as a renewal.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class InsureOrderRequest extends ApiRequest {

    private Context context;

    public InsureOrderRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "order/insure";
    }

    public void insureOrder(ApiContextCallback apiCallback, String data, String commodityCode, String orderCode, String redPacketCode) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("commodityCode", commodityCode);
        params.a("orderCode", orderCode);
        params.a("redPacketCode", redPacketCode);
        params.a("data", data);
        prepare(params, context);
    }

    public void renewOrder(ApiContextCallback apiCallback, String data, String commodityCode, String orderCode, String redPacketCode, String holdCertiCard) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("orderType", "renewal");//约定值renewal
        // The holdCertiCard argument is passed as originalOrderCode. Together with orderType
        // "renewal", these are the only keys that renewOrder adds beyond what insureOrder passes.
        params.a("originalOrderCode", holdCertiCard);
        params.a("commodityCode", commodityCode);
        params.a("orderCode", orderCode);
        params.a("redPacketCode", redPacketCode);
        params.a("data", data);
        prepare(params, context);
    }
}
