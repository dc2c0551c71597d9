/*
 * Queries the renewal probability of a commodity through
 * commodity/info/queryCommodityRenewalProbability. query passes four strings straight into
 * RequestParams and hands them, with the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 代续概率获取
 */
public class RenewalProbabilityRequest extends ApiRequest {

    private Context context;

    public RenewalProbabilityRequest(Context context){
        this.context = context;
    }


    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "commodity/info/queryCommodityRenewalProbability";
    }

    public void query(ApiContextCallback callback, String code, String period, String year, String type) {
        RequestParams params = new RequestParams(callback);

        params.a("commodityCode", code);
        params.a("period", period);
        // The year argument goes out under the key "niandu" and type under "orderType"; none of
        // the four values is checked.
        params.a("niandu", year);
        params.a("orderType", type);

        prepare(params, context);

    }

}
