/*
 * Requests user/getRecommendReward without fields of its own. queryRecommendReward wraps only the
 * callback in a RequestParams and passes it, with the Context kept from the constructor, to
 * prepare; getUrl joins ApiConfig.baseUrl with the path.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class RecommendRewardRequest extends ApiRequest {

    private Context context;

    public RecommendRewardRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/getRecommendReward";
    }

    public void queryRecommendReward(ApiContextCallback apiCallback) {
        RequestParams params = new RequestParams(apiCallback);
        prepare(params, context);
    }

}
