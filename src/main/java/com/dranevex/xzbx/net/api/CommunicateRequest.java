/*
 * Queries the communication steps for one customer from customerCenter/queryCommunicate; query
 * adds customerCode to params bound to the callback and hands them with the stored context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 沟通详情界面查询步骤
 * api: customerCenter/queryCommunicate
 */
public class CommunicateRequest extends ApiRequest {

    private Context context;

    public CommunicateRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerCenter/queryCommunicate";
    }

    /**
     * customerCode is the only field; a null or empty code is sent on without a check here.
     */
    public void query(ApiContextCallback handler, String customerCode) {
        RequestParams params = new RequestParams(handler);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }

}
