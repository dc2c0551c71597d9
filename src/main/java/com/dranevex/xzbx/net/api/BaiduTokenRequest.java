/*
 * Prepares index/getBaiduToken with no fields. No Context is stored, so send takes it from the
 * callback and the instance needs no constructor arguments.
 */
package com.dranevex.xzbx.net.api;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 获取百度token
 * api: index/getBaiduToken
 */
public class BaiduTokenRequest extends ApiRequest {

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "index/getBaiduToken";
    }

    public void send(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        // The callback must not be null, since getContext is called on it.
        prepare(params, callback.getContext());
    }
}
