/*
 * Fetches the list of orders awaiting renewal from orderV104/canRenewalOrderList. fetch sends no
 * fields of its own: it builds RequestParams around the callback and passes them, with the
 * constructor's Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 续期待续保列表
 */
public class CanRenewalOrderListRequest extends ApiRequest {

    private Context context;

    public CanRenewalOrderListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "orderV104/canRenewalOrderList";
    }

    public void fetch(ApiContextCallback callback) {

        RequestParams params = new RequestParams(callback);

        prepare(params, context);

    }

}
