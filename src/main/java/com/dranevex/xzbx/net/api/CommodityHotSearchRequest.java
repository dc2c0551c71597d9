/*
 * Targets product/commodityHotSearch with no parameters. request builds RequestParams that wrap
 * only the callback and passes them, with the constructor's Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class CommodityHotSearchRequest extends ApiRequest {

    /**
     * Kept from construction and reused by each later prepare call.
     */
    private Context context;

    public CommodityHotSearchRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "product/commodityHotSearch";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
