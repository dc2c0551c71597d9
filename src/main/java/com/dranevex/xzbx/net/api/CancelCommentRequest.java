/*
 * Prepares zhp/cancelComment for one commentId. send is the prepare step, and setCallback is the
 * step that hands a BaseHttpRequestCallback to the inherited execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 取消提问
 * api: zhp/cancelComment
 */
public class CancelCommentRequest extends ApiRequest {

    private Context context;

    public CancelCommentRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/cancelComment";
    }

    public void send(ApiContextCallback callback, String commentId) {
        RequestParams params = new RequestParams(callback);
        params.a("commentId", commentId);
        prepare(params, context);
    }

    /**
     * Keeps no reference to the callback; it goes straight to execute.
     */
    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
