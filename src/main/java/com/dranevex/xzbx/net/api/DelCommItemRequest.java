/*
 * Deletes one communication item through comm/delCommItem; delete sends commId as the only field
 * and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 删除沟通
 * api: comm/delCommItem
 */
public class DelCommItemRequest extends ApiRequest {

    private Context context;

    public DelCommItemRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/delCommItem";
    }

    /**
     * The same commId key as the detail and path requests identifies the item; nothing is checked
     * before sending.
     */
    public void delete(ApiContextCallback handler, String commId) {
        RequestParams params = new RequestParams(handler);
        params.a("commId", commId);
        prepare(params, context);
    }

}
