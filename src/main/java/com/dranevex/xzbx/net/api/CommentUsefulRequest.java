/*
 * Marks a product comment as useful at product/commentUseful; submit sends the product code and
 * comment id along with two fixed fields, then passes everything with the stored context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 产品评论点有用
 * api: product/commentUseful
 */
public class CommentUsefulRequest extends ApiRequest {

    private Context context;

    public CommentUsefulRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/commentUseful";
    }

    public void submit(ApiContextCallback handler, String commodityCode, String commentId) {
        RequestParams params = new RequestParams(handler);
        params.a("commodityCode", commodityCode);
        params.a("commentId", commentId);
        // optType and holderType are always "3" from this class; callers have no way to send other
        // values through submit.
        params.a("optType", "3");
        params.a("holderType", "3");
        prepare(params, context);
    }
}
