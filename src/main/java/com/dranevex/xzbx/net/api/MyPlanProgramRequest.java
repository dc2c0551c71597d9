/*
 * Pages through the user's plan-program packages at plan/queryMyPlanProgram using start and end
 * bounds.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书套餐-我的计划书套餐
 */
public class MyPlanProgramRequest extends ApiRequest{

    private Context context;

    public MyPlanProgramRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/queryMyPlanProgram";
    }

    public void queryMyPlanProgram(ApiContextCallback callback,int start,int end){
        // Both ints become strings by concatenation, so start 10 and end 19 are sent as "10" and
        // "19". Negative or reversed bounds pass through unchanged.
        RequestParams params = new RequestParams(callback);
        params.a("start",start + "");
        params.a("end", end + "");
        prepare(params,context);
    }
}
