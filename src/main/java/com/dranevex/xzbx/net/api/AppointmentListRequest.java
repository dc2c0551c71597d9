/*
 * Fetches a page of appointments from orderV104/appointmentList; type is fixed per instance at
 * construction, while start, end and status vary with each send.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 预约列表
 * api: orderV104/appointmentList
 */
public class AppointmentListRequest extends ApiRequest {

    private Context context;
    private int type;

    public AppointmentListRequest(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/appointmentList";
    }

    public void send(ApiContextCallback callback, int start, int end, String status) {
        RequestParams params = new RequestParams(callback);
        // Ints become decimal strings by concatenation, so type 2 with start 0 and end 10 go out
        // as "2", "0" and "10"; status is passed as given.
        params.a("type", "" + type);
        params.a("start", "" + start);
        params.a("end", "" + end);
        params.a("status", status);
        prepare(params, context);
    }
}
