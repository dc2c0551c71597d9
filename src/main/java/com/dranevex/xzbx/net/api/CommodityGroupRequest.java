/*
 * Targets product/commodityGroup with no parameters. request builds RequestParams around the
 * callback alone and passes them, along with the Context saved by the constructor, to the prepare
 * method inherited from ApiRequest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class CommodityGroupRequest extends ApiRequest {

    private Context context;

    public CommodityGroupRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/commodityGroup";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
