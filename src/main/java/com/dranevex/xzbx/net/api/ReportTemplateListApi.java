/*
 * Prepares plan/reportTemplateList with no request fields. loadReportTemplateList only wraps the
 * callback in RequestParams and passes them, with the constructor's Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 报告模板列表
 * api: plan/reportTemplateList
 */
public class ReportTemplateListApi extends ApiRequest {

    /**
     * Set once in the constructor and read only by loadReportTemplateList.
     */
    private Context context;

    public ReportTemplateListApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/reportTemplateList";
    }

    public void loadReportTemplateList(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        prepare(params, context);
    }
}
