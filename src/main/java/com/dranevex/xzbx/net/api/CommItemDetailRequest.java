/*
 * Loads one communication item's detail from comm/getCommItemDetail, identified by commId; get
 * wraps the callback in params, adds the id and passes the params and stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 获取沟通detail
 * api: comm/getCommItemDetail
 */
public class CommItemDetailRequest extends ApiRequest {

    private Context context;

    public CommItemDetailRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/getCommItemDetail";
    }

    /**
     * commId is sent unchanged; a null or empty id is not rejected here.
     */
    public void get(ApiContextCallback handler, String commId) {
        RequestParams params = new RequestParams(handler);
        params.a("commId", commId);
        prepare(params, context);
    }

}
