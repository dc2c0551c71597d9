/*
 * Requests the proposal union list from proposal/unionList with no request-specific parameters.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书-unionList 列表
 */
public class ProposalUnionListRequest extends ApiRequest {
    private Context context;

    public ProposalUnionListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "proposal/unionList";
    }

    /**
     * @param callback
     */
    public void queryUnionList(ApiContextCallback callback){
        // Only the callback is wrapped. Unlike proposal/list, no start, end or commodityCode is
        // sent, so no paging is applied from this side.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
