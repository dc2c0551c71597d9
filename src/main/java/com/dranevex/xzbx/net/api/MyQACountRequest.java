/*
 * Targets orderV104/myQACount with no parameters. request builds RequestParams from the callback
 * alone and passes them, along with the stored Context, to the prepare method inherited from
 * ApiRequest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class MyQACountRequest extends ApiRequest {
    private Context context;

    public MyQACountRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/myQACount";
    }

    public void request(ApiContextCallback apiContextCallback) {
        prepare(new RequestParams(apiContextCallback), context);
    }

}
