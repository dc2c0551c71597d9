/*
 * Targets index/topActive for a region. request puts region into RequestParams built on the
 * callback and passes them, with the stored Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TopActiveRequest extends ApiRequest {
    private Context context;

    public TopActiveRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "index/topActive";
    }

    public void request(ApiContextCallback callback, String region) {
        RequestParams params = new RequestParams(callback);
        // region is forwarded as given, with no default when it is null.
        params.a("region", region);
        prepare(params, context);
    }
}
