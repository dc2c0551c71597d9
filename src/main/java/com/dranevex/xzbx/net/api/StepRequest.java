/*
 * Adds a numbered step to a communication item at comm/createStep; create sends commId and stepNo
 * and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 沟通详情界面添加步骤
 * api: comm/createStep
 */
public class StepRequest extends ApiRequest {

    private Context context;

    public StepRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/createStep";
    }

    public void create(ApiContextCallback handler, String commId, int stepNo) {
        RequestParams params = new RequestParams(handler);
        params.a("commId", commId);
        // stepNo is passed as the int itself, not turned into text first as the other int fields
        // in this package are.
        params.a("stepNo", stepNo);
        prepare(params, context);
    }

}
