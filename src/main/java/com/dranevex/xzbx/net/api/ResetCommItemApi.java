/*
 * Prepares comm/resetCommItem for one commId, which is passed to a before prepare runs with the
 * stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 重置沟通记录
 * api: comm/resetCommItem
 */
public class ResetCommItemApi extends ApiRequest {

    private Context context;

    public ResetCommItemApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "comm/resetCommItem";
    }

    /**
     * Keyed by commId, whereas ReopenCommDetailApi uses commDetailId.
     */
    public void resetCommItem(ApiContextCallback callback, String commId) {
        RequestParams params = new RequestParams(callback);
        params.a("commId", commId);
        prepare(params, context);
    }
}
