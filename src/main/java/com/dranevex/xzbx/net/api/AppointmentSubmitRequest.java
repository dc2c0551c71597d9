/*
 * Submits one appointment to orderV104/appointment by serializing a YuYueUpBean with
 * JsonUtils.toJson and sending that text as the single data field.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.pushmode.YuYueUpBean;
import com.dranevex.xzbx.utils.common.JsonUtils;

/**
 * 提交预约
 * api: orderV104/appointment
 */
public class AppointmentSubmitRequest extends ApiRequest {

    private Context context;

    public AppointmentSubmitRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/appointment";
    }

    public void submit(ApiContextCallback callback, YuYueUpBean appointment) {
        RequestParams params = new RequestParams(callback);
        // The whole appointment travels as one JSON string, so adding a field to YuYueUpBean
        // changes what is sent with no change here.
        params.a("data", JsonUtils.toJson(appointment));
        prepare(params, context);
    }
}
