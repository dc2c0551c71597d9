/*
 * Prepares customerPolicy/removePolicyApply for one reportCode. The code is passed to a, and the
 * params are handed with the constructor's Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 删除报告
 * api: customerPolicy/removePolicyApply
 */
public class RemovePolicyApplyApi extends ApiRequest {

    private Context context;

    public RemovePolicyApplyApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/removePolicyApply";
    }

    /**
     * Uses the key "reportCode", the same key as RegenerateReportApi.
     */
    public void removePolicyApply(ApiContextCallback callback, String reportCode) {
        RequestParams params = new RequestParams(callback);
        params.a("reportCode", reportCode);
        prepare(params, context);
    }
}
