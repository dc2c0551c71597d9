/*
 * Two overloads of send build the zhp/welcome request. send(ApiContextCallback, spanfrom) puts
 * spanfrom into RequestParams and calls prepare; send(BaseHttpRequestCallback) calls execute. The
 * compiler picks the overload from the argument types, so callers use the first one and then the
 * second.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 智小帮欢迎语
 * api: zhp/welcome
 */
public class WelcomeRequest extends ApiRequest {

    private Context context;

    public WelcomeRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/welcome";
    }

    public void send(ApiContextCallback callback, String spanfrom) {
        RequestParams params = new RequestParams(callback);
        // spanfrom is the only field and is sent unchanged.
        params.a("spanfrom", spanfrom);
        prepare(params, context);
    }

    public void send(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
