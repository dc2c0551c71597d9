/*
 * Creates a custom step inside a communication item at comm/createCustomStep; create sends the
 * item id, the step name and a suggested finish date, then passes the params with the stored
 * context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 沟通详情界面自定义步骤
 * api: comm/createCustomStep
 */
public class CustomStepRequest extends ApiRequest {

    private Context context;

    public CustomStepRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/createCustomStep";
    }

    /**
     * The step name and date go out as given; unlike StepRequest, no step number is sent, only a
     * name.
     */
    public void create(ApiContextCallback handler, String commId, String commStepName, String suggestFinishDate) {
        RequestParams params = new RequestParams(handler);
        params.a("commId", commId);
        params.a("commStepName", commStepName);
        params.a("suggestFinishDate", suggestFinishDate);
        prepare(params, context);
    }

}
