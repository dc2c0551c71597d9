/*
 * Queries commodityV620/info/queryCommodityProbability. queryProbability puts the commodity code
 * and period into a RequestParams bound to the callback and passes it, with the stored Context, to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class CommodityProbabilityRequest extends ApiRequest {

    private Context context;

    public CommodityProbabilityRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "commodityV620/info/queryCommodityProbability";
    }

    public void queryProbability(ApiContextCallback apiCallback, String commodityCode, String period) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("commodityCode", commodityCode);
        // period is a string and goes through unchanged, with no range check here.
        params.a("period", period);
        prepare(params, context);
    }

}
