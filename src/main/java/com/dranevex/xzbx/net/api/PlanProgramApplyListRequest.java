/*
 * Pages through plan-program applications at plan/planProgramApplyList, filtered by a report type.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书套餐-申请列表
 */
public class PlanProgramApplyListRequest extends ApiRequest {

    private Context context;

    public PlanProgramApplyListRequest(Context context){
        this.context = context;
    }
    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/planProgramApplyList";
    }

    public void queryPlanProgramApplyList(ApiContextCallback callback,int start,int end,String reportCode){
        RequestParams params = new RequestParams(callback);
        // Bounds are sent as decimal strings, so 0 and 20 become "0" and "20".
        params.a("start",start + "");
        params.a("end",end + "");
        // The argument reportCode is sent under the key reportType, so the key seen in the request
        // differs from the Java name.
        params.a("reportType",reportCode);
        prepare(params,context);
    }
}
