/*
 * Targets orderV104/myOrderCount without parameters. request wraps the callback in RequestParams
 * and passes it, with the Context kept from the constructor, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class MyOrderCountRequest extends ApiRequest {
    /**
     * Held for the object's life and passed to each prepare call.
     */
    private Context context;

    public MyOrderCountRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/myOrderCount";
    }

    public void request(ApiContextCallback apiContextCallback) {
        prepare(new RequestParams(apiContextCallback), context);
    }
}
