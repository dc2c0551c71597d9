/*
 * Builds the zhp/ticketList request: send wraps the callback in RequestParams, adds
 * virtualUserNumber, and passes it to prepare with the Context kept from the constructor.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 礼品卡列表
 * api: zhp/ticketList
 */
public class TicketListRequest extends ApiRequest {

    private Context context;

    public TicketListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/ticketList";
    }

    public void send(ApiContextCallback callback, String virtualUserNumber) {
        RequestParams params = new RequestParams(callback);
        // The only field sent is virtualUserNumber; it is passed through unchanged, even when null
        // or empty.
        params.a("virtualUserNumber", virtualUserNumber);
        prepare(params, context);
    }
}
