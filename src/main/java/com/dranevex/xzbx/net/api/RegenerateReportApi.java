/*
 * Prepares customerPolicy/regenerateReport for one report identified by reportCode. The code is
 * passed to a before prepare runs with the Context given at construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 重新生成报告
 * api: customerPolicy/regenerateReport
 */
public class RegenerateReportApi extends ApiRequest {

    private Context context;

    public RegenerateReportApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/regenerateReport";
    }

    /**
     * reportCode goes through as given; a null or empty code is not caught here.
     */
    public void regenerateReport(ApiContextCallback callback, String reportCode) {
        RequestParams params = new RequestParams(callback);
        params.a("reportCode", reportCode);
        prepare(params, context);
    }
}
