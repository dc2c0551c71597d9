/*
 * Fetches the option list for one question from customer/getCommunicateProposalOptions; load sends
 * the question text as its only field and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 对应问题的选项列表
 * api: customer/getCommunicateProposalOptions
 */
public class CommunicateOptionsRequest extends ApiRequest {

    private Context context;

    public CommunicateOptionsRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/getCommunicateProposalOptions";
    }

    public void load(ApiContextCallback handler, String question) {
        RequestParams params = new RequestParams(handler);
        // The question string is sent unchanged, with no trimming or null check.
        params.a("question", question);
        prepare(params, context);
    }
}
