/*
 * Pages through Account/getZhiCoinIncomeList. send(ApiContextCallback, page, offset) puts both
 * numbers into RequestParams and passes them to prepare. The one-argument
 * send(BaseHttpRequestCallback) then calls execute, so the two-argument call comes first.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 智金币明细
 * api: Account/getZhiCoinIncomeList
 */
public class ZhiCoinIncomeListRequest extends ApiRequest {

    private Context context;

    public ZhiCoinIncomeListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/getZhiCoinIncomeList";
    }

    public void send(ApiContextCallback callback, int page, int offset) {
        RequestParams params = new RequestParams(callback);
        // Both values go as decimal text, for example page 2 and offset 20 become "2" and "20". No
        // range check is done, so negative numbers are sent as well.
        params.a("page", "" + page);
        params.a("offset", "" + offset);
        prepare(params, context);
    }

    public void send(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
