/*
 * Targets the zhp/bxln endpoint under ApiConfig.BASE_URL without parameters. request wraps only
 * the callback in RequestParams and hands it, with the Context kept from the constructor, to the
 * inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class BxlnRequest extends ApiRequest {

    private Context context;

    public BxlnRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/bxln";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
