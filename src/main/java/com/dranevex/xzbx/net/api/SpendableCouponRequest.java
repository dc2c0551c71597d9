/*
 * Requests the red-packet discount for an order at redpacket/info/selectSpendableCouponsForOrder;
 * fetch sends the current user's code from UserInfoPrefs with category, product and money, then
 * passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.account.UserInfoPrefs;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计算红包减免金额
 * api: redpacket/info/selectSpendableCouponsForOrder
 */
public class SpendableCouponRequest extends ApiRequest {

    private Context context;

    public SpendableCouponRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "redpacket/info/selectSpendableCouponsForOrder";
    }

    public void fetch(ApiContextCallback handler, String categoryId, String productId, String money) {
        RequestParams params = new RequestParams(handler);
        // userCode is not a parameter; it is read from UserInfoPrefs on each call, so it follows
        // the user stored at that moment.
        params.a("userCode", UserInfoPrefs.getInstance(context).getUserCode());
        params.a("categoryId", categoryId);
        params.a("productId", productId);
        // money is a string, sent as passed; no numeric parsing or rounding happens here.
        params.a("money", money);
        prepare(params, context);
    }

}
