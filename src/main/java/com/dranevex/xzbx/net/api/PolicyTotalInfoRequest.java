/*
 * Requests the policy summary from customerPolicy/queryPolicyTotalInfo.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保单-汇总信息
 */
public class PolicyTotalInfoRequest extends ApiRequest{

    private Context context;

    public PolicyTotalInfoRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/queryPolicyTotalInfo";
    }

    public void queryPolicyTotalInfo(ApiContextCallback callback){
        // No customer or period is passed, so the request names no scope for the summary. The
        // callback-only params go straight to prepare.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
