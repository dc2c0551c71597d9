/*
 * Prepares Account/repayment for a batch of bill numbers. JsonUtils.toJson turns the whole list
 * into a single string, which is passed to a under "list", and then prepare runs with the stored
 * Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动还款
 * api: Account/repayment
 */
public class RepaymentApi extends ApiRequest {

    private Context context;

    public RepaymentApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/repayment";
    }

    public void repay(ApiContextCallback callback, ArrayList<String> billNumbers) {
        RequestParams params = new RequestParams(callback);
        // The list travels as one string value under a single key, not as one entry per bill
        // number.
        params.a("list", JsonUtils.toJson(billNumbers, List.class));
        prepare(params, context);
    }
}
