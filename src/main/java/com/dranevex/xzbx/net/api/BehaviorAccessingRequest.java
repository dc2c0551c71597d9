/*
 * Prepares index/behaviorAccessing with a single "statistics" value that the caller builds as a
 * ready string. The Context kept from construction goes to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 上传行为统计
 * api: index/behaviorAccessing
 */
public class BehaviorAccessingRequest extends ApiRequest {

    private Context context;

    public BehaviorAccessingRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "index/behaviorAccessing";
    }

    /**
     * No formatting happens here; statistics goes to a exactly as given.
     */
    public void send(ApiContextCallback callback, String statistics) {
        RequestParams params = new RequestParams(callback);
        params.a("statistics", statistics);
        prepare(params, context);
    }
}
