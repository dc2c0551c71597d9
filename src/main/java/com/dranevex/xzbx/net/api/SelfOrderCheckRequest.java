/*
 * Checks for a duplicate order through order/checkIfSelfOrder. check sends product code, order
 * code, redPacketCode and a data string; checkWithType sends the same four plus orderType and
 * originalOrderCode. Both use the same URL and pass the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 监测是否重复投保
 * api: order/checkIfSelfOrder
 */
public class SelfOrderCheckRequest extends ApiRequest {

    private Context context;

    public SelfOrderCheckRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "order/checkIfSelfOrder";
    }

    /**
     * data comes first in the signature but is added last, after commodityCode, orderCode and
     * redPacketCode; all four go out unchecked.
     */
    public void check(ApiContextCallback handler, String data, String commodityCode, String orderCode, String redPacketCode) {
        RequestParams params = new RequestParams(handler);
        params.a("commodityCode", commodityCode);
        params.a("orderCode", orderCode);
        params.a("redPacketCode", redPacketCode);
        params.a("data", data);
        prepare(params, context);
    }
    /**
     * Adds orderType and originalOrderCode ahead of the four fields that check sends; everything
     * else matches check.
     */
    public void checkWithType(ApiContextCallback handler, String data, String commodityCode, String orderCode,
                              String redPacketCode,
                              String originalOrderCode, String orderType) {
        RequestParams params = new RequestParams(handler);
        params.a("orderType", orderType);
        params.a("originalOrderCode", originalOrderCode);
        params.a("commodityCode", commodityCode);
        params.a("orderCode", orderCode);
        params.a("redPacketCode", redPacketCode);
        params.a("data", data);
        prepare(params, context);
    }

}
