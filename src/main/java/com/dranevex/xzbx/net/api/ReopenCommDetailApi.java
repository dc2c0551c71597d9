/*
 * Prepares comm/reopenCommDetail for one commDetailId. The id is passed to a, and then the params
 * and the stored Context go to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 重新打开沟通步骤
 * api: comm/reopenCommDetail
 */
public class ReopenCommDetailApi extends ApiRequest {

    private Context context;

    public ReopenCommDetailApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "comm/reopenCommDetail";
    }

    /**
     * commDetailId goes through unchecked; a null or empty id is not caught here.
     */
    public void reopenCommDetail(ApiContextCallback callback, String commDetailId) {
        RequestParams params = new RequestParams(callback);
        params.a("commDetailId", commDetailId);
        prepare(params, context);
    }
}
