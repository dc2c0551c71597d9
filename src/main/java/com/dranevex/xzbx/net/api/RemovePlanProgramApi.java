/*
 * Prepares plan/removePlanProgram for one planCode. removePlanProgram is the prepare step, and
 * setCallback passes a BaseHttpRequestCallback to the inherited execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 删除保险方案
 * api: plan/removePlanProgram
 */
public class RemovePlanProgramApi extends ApiRequest {

    private Context context;

    public RemovePlanProgramApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/removePlanProgram";
    }

    public void removePlanProgram(ApiContextCallback callback, String planCode) {
        RequestParams params = new RequestParams(callback);
        params.a("planCode", planCode);
        prepare(params, context);
    }

    /**
     * Stores nothing; the callback is forwarded to execute at once.
     */
    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
