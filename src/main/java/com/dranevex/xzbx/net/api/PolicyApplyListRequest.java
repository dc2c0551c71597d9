/*
 * Pages through applied-for policies at customerPolicy/policyApplyList, filtered by report type.
 * It uses the same start, end and reportType keys as the plan-program application list.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 申请保单列表
 */
public class PolicyApplyListRequest extends ApiRequest{

    private Context context;

    public PolicyApplyListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/policyApplyList";
    }

    /**
     * 查询申请的保单列表
     * @param callback 回调
     * @param start 开始位置
     * @param end 结束位置
     * @param reportType 报告类型
     */
    public void queryPolicyApplyList(ApiContextCallback callback,int start,int end,String reportType){
        RequestParams params = new RequestParams(callback);
        // start and end become strings, so start 20 and end 39 go out as "20" and "39". Nothing
        // checks that start is below end.
        params.a("start",start + "");
        params.a("end",end + "");
        // reportType is passed unchecked, so null or empty values reach the params object as they
        // are.
        params.a("reportType",reportType);
        prepare(params,context);
    }
}
