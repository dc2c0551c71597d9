/*
 * Targets proposal/tags for one commodity. request puts commodityCode into RequestParams built on
 * the callback and passes them, with the stored Context, to the inherited prepare, without
 * checking the code for null or empty.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ProposalTagsRequest extends ApiRequest {
    private Context context;

    public ProposalTagsRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "proposal/tags";
    }

    public void request(ApiContextCallback callback, String commodityCode) {
        RequestParams params = new RequestParams(callback);
        params.a("commodityCode", commodityCode);
        prepare(params, context);
    }
}
