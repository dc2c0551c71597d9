/*
 * Builds the product/querySickness request: querySickness wraps the caller's callback in a
 * RequestParams, puts the search keyword under "keyword", and passes it to prepare with the
 * Context stored at construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 疾病查询
 * api: product/querySickness
 */
public class SicknessApi extends ApiRequest {

    private Context context;

    public SicknessApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/querySickness";
    }

    public void querySickness(ApiContextCallback callback, String keyword) {
        RequestParams params = new RequestParams(callback);
        // The keyword goes in exactly as given, with no trimming and no empty check.
        params.a("keyword", keyword);
        prepare(params, context);
    }
}
