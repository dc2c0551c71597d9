/*
 * Fetches the discover page header image data from discoverV103/windowTop. fetch sends no request
 * fields, only the callback-bound RequestParams and the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 发现页头图
 */
public class WindowTopRequest extends ApiRequest {

    private Context context;

    public WindowTopRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "discoverV103/windowTop";
    }

    public void fetch(ApiContextCallback callback) {

        RequestParams params = new RequestParams(callback);

        prepare(params, context);

    }
}
