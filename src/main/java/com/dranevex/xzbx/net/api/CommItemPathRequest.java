/*
 * Fetches the custom status path of one communication item from comm/getCommItemPath; get takes
 * the same commId argument as the detail request and sends it the same way, through prepare with
 * the stored context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 获取沟通页面自定义状态
 * api: comm/getCommItemPath
 */
public class CommItemPathRequest extends ApiRequest {

    private Context context;

    public CommItemPathRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/getCommItemPath";
    }

    /**
     * Only commId is sent, unchanged and unchecked.
     */
    public void get(ApiContextCallback handler, String commId) {
        RequestParams params = new RequestParams(handler);
        params.a("commId", commId);
        prepare(params, context);
    }

}
