/*
 * Prepares proposal/share for one proposalCode and a channel, both passed to a before prepare runs
 * with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 分享计划书
 * api: proposal/share
 */
public class ShareProposalApi extends ApiRequest {

    private Context context;

    public ShareProposalApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "proposal/share";
    }

    /**
     * channel is a free String; no set of allowed values is enforced here.
     */
    public void shareProposal(ApiContextCallback callback, String proposalCode, String channel) {
        RequestParams params = new RequestParams(callback);
        params.a("proposalCode", proposalCode);
        params.a("channel", channel);
        prepare(params, context);
    }
}
