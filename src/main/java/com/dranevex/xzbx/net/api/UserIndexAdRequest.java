/*
 * Fetches ad slots from discover/userIndexAd. fetch adds no request fields, so the callback in
 * RequestParams and the Context kept by the constructor are all that prepare receives.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 广告位获取
 */
public class UserIndexAdRequest extends ApiRequest {

    private Context context;

    public UserIndexAdRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "discover/userIndexAd";
    }

    public void fetch(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }

}
