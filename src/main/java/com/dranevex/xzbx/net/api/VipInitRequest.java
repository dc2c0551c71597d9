/*
 * Targets vip/init with no parameters. request wraps the callback in RequestParams and passes it,
 * together with the Context saved in the constructor, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class VipInitRequest extends ApiRequest {
    private Context context;

    public VipInitRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "vip/init";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }

}
