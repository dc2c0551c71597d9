/*
 * Deletes one step of a communication through comm/delCommStep; delete sends the step's
 * commDetailId and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 删除步骤
 * api: comm/delCommStep
 */
public class DelCommStepRequest extends ApiRequest {

    private Context context;

    public DelCommStepRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/delCommStep";
    }

    /**
     * The key is commDetailId, not commId as in the item-level requests, so pass the step's id
     * rather than the item's.
     */
    public void delete(ApiContextCallback handler, String commDetailId) {
        RequestParams params = new RequestParams(handler);
        params.a("commDetailId", commDetailId);
        prepare(params, context);
    }

}
