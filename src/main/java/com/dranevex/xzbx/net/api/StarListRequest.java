/*
 * Two-step request for zhp/starList. setParams wraps the callback in RequestParams with
 * virtualUserNumber, start and end, then passes it to prepare. request then calls execute with a
 * BaseHttpRequestCallback. Call setParams first, the same prepare-then-execute order that
 * loadUserLevelInfo uses.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 专家评价列表
 * api: zhp/starList
 */
public class StarListRequest extends ApiRequest {

    private Context context;

    public StarListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/starList";
    }

    public void setParams(ApiContextCallback callback, String virtualUserNumber, int start, int end) {
        RequestParams params = new RequestParams(callback);
        params.a("virtualUserNumber", virtualUserNumber);
        // The range goes as decimal text; for example 10 and 29 become "10" and "29".
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }

    public void request(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
