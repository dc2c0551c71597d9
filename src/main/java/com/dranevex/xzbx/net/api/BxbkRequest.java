/*
 * Targets the zhp/bxbk endpoint under ApiConfig.BASE_URL with no parameters. request wraps the
 * callback in empty RequestParams and passes them, with the stored Context, to the inherited
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class BxbkRequest extends ApiRequest {

    private Context context;

    public BxbkRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/bxbk";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
