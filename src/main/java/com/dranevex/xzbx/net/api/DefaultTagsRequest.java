/*
 * Loads the default tag list for product comments from product/defTags; load adds no fields and
 * passes callback-bound params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 产品评论标签列表
 * api: product/defTags
 */
public class DefaultTagsRequest extends ApiRequest {

    private Context context;

    public DefaultTagsRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/defTags";
    }

    /**
     * Each call builds fresh params, so one instance can be loaded again to refresh.
     */
    public void load(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }
}
