/*
 * Targets comm/markComStepAsFinish with a step id and a finish time string. request builds
 * RequestParams on the callback and hands them, with the stored Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class MarkComStepAsFinishRequest extends ApiRequest {

    private Context context;

    public MarkComStepAsFinishRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "comm/markComStepAsFinish";
    }

    public void request(ApiContextCallback callback, String commDetailId, String finishDateTime) {
        RequestParams params = new RequestParams(callback);
        params.a("commDetailId", commDetailId);
        // The key is finishDatetime with a lower-case t. The time string is sent in whatever
        // format the caller gives.
        params.a("finishDatetime", finishDateTime);
        prepare(params, context);
    }
}
