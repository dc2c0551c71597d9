/*
 * Prepares product/removeComment for a single commentId, using the Context from construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 删除评论
 * api: product/removeComment
 */
public class RemoveCommentApi extends ApiRequest {

    private Context context;

    public RemoveCommentApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/removeComment";
    }

    /**
     * Despite its name, this does the whole prepare step, not just storing params: it builds
     * RequestParams for the callback, passes commentId to a and calls prepare.
     */
    public void setParams(ApiContextCallback callback, String commentId) {
        RequestParams params = new RequestParams(callback);
        params.a("commentId", commentId);
        prepare(params, context);
    }
}
