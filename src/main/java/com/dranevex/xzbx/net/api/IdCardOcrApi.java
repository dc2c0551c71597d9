/*
 * Prepares ocr/idcard with one image string. The Context comes from the callback, so none is
 * stored and the constructor takes nothing.
 */
package com.dranevex.xzbx.net.api;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 身份证识别
 * api: ocr/idcard
 */
public class IdCardOcrApi extends ApiRequest {

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "ocr/idcard";
    }

    public void recognizeIdCard(ApiContextCallback callback, String image) {
        RequestParams params = new RequestParams(callback);
        params.a("image", image);
        // getContext is called on the callback, so it must not be null.
        prepare(params, callback.getContext());
    }
}
