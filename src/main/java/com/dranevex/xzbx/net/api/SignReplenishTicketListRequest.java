/*
 * Builds the index/signReplenishTicketList request for one range: send wraps the callback in
 * RequestParams, adds start and end, and hands both to prepare together with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 补签卡列表
 * api: index/signReplenishTicketList
 */
public class SignReplenishTicketListRequest extends ApiRequest {

    private Context context;

    public SignReplenishTicketListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "index/signReplenishTicketList";
    }

    public void send(ApiContextCallback callback, int start, int end) {
        RequestParams params = new RequestParams(callback);
        // The ints become decimal text: start 0 and end 19 give "0" and "19". Nothing checks that
        // start is not greater than end.
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }
}
