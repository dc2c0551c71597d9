/*
 * Loads user details from the user/getUserDetil endpoint. fetch sends no request fields, only the
 * callback-bound RequestParams and the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 获取用户详细信息
 */
public class GetUserDetailRequest extends ApiRequest {

    private Context context;

    public GetUserDetailRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/getUserDetil";
    }

    public void fetch(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }

}
