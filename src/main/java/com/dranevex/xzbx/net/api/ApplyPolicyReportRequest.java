/*
 * Asks customerPolicy/applyPolicyReport for a report on one customerCode and type, sending the
 * chosen policies as a single JSON string under policyList.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请生成保单报告
 * api: customerPolicy/applyPolicyReport
 */
public class ApplyPolicyReportRequest extends ApiRequest {

    private Context context;

    public ApplyPolicyReportRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/applyPolicyReport";
    }

    public void send(ApiContextCallback callback, String customerCode, String type, ArrayList<HashMap<String, Object>> policies) {
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customerCode);
        params.a("type", type);
        // Each policy is a map of names to values; the list goes through the two-argument
        // JsonUtils.toJson with List.class given as the type.
        params.a("policyList", JsonUtils.toJson(policies, List.class));
        prepare(params, context);
    }
}
