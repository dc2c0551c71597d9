/*
 * Prepares plan/querySysPlanProgram with a start/end window and a condition string.
 * loadSysPlanPrograms is the prepare step, and setCallback is the step that hands a
 * BaseHttpRequestCallback to the inherited execute without keeping it.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 系统保险方案
 * api: plan/querySysPlanProgram
 */
public class QuerySysPlanProgramApi extends ApiRequest {

    private Context context;

    public QuerySysPlanProgramApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/querySysPlanProgram";
    }

    public void loadSysPlanPrograms(ApiContextCallback callback, int start, int end, String condition) {
        RequestParams params = new RequestParams(callback);
        // The ints are turned into decimal text, so start 0 and end 10 go to a as "0" and "10".
        params.a("start", "" + start);
        params.a("end", "" + end);
        params.a("condition", condition);
        prepare(params, context);
    }

    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
