/*
 * Prepares customerPolicy/removePolicy, naming the target by customerCode and businessFlowCode
 * together. Both are passed to a before prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 删除保单
 * api: customerPolicy/removePolicy
 */
public class RemovePolicyApi extends ApiRequest {

    private Context context;

    public RemovePolicyApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/removePolicy";
    }

    /**
     * Both arguments are Strings in a fixed order; swapping them compiles but puts each value
     * under the other key.
     */
    public void removePolicy(ApiContextCallback callback, String customerCode, String businessFlowCode) {
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customerCode);
        params.a("businessFlowCode", businessFlowCode);
        prepare(params, context);
    }
}
