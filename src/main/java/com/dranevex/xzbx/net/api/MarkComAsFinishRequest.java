/*
 * Targets comm/markComAsFinish for a single commId. request puts commId into RequestParams built
 * on the callback and passes them, with the stored Context, to the inherited prepare, without
 * checking commId for null or empty.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class MarkComAsFinishRequest extends ApiRequest {

    private Context context;

    public MarkComAsFinishRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "comm/markComAsFinish";
    }

    public void request(ApiContextCallback callback, String commId) {
        RequestParams params = new RequestParams(callback);
        params.a("commId", commId);
        prepare(params, context);
    }
}
