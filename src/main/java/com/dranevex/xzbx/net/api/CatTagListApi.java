/*
 * Prepares article/cms/catTagList with no request fields. loadCatTagList only wraps the callback
 * and passes it, with the constructor's Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 发现分类
 * api: article/cms/catTagList
 */
public class CatTagListApi extends ApiRequest {

    /**
     * Set once by the constructor and read only by loadCatTagList.
     */
    private Context context;

    public CatTagListApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "article/cms/catTagList";
    }

    public void loadCatTagList(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }
}
