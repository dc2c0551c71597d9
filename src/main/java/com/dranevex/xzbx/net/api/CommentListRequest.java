/*
 * Loads a page of product comments from product/commentList; load sends the paging bounds start
 * and end with the product code, passing the params and stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 评论列表
 * api: product/commentList
 */
public class CommentListRequest extends ApiRequest {

    private Context context;

    public CommentListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/commentList";
    }

    public void load(ApiContextCallback handler, String commodityCode, int start, int end) {
        RequestParams params = new RequestParams(handler);
        // start and end become decimal strings, so 0 and 10 become "0" and "10"; nothing here
        // checks that start is below end.
        params.a("start", "" + start);
        params.a("end", "" + end);
        params.a("commodityCode", commodityCode);
        prepare(params, context);
    }
}
