/*
 * Prepares activity/info/recharge from a mobile number, a package size and an order number. All
 * three are plain strings passed to a in that order before prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 流量兑换
 * api: activity/info/recharge
 */
public class RechargeActivityApi extends ApiRequest {

    private Context context;

    public RechargeActivityApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "activity/info/recharge";
    }

    /**
     * packageSize is a String, not a number, so the caller supplies it already formatted; none of
     * the three values is validated here.
     */
    public void submitRecharge(ApiContextCallback callback, String mobile, String packageSize, String orderNo) {
        RequestParams params = new RequestParams(callback);
        params.a("mobile", mobile);
        params.a("packageSize", packageSize);
        params.a("orderNo", orderNo);
        prepare(params, context);
    }
}
