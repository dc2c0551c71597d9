/*
 * Pages the user/getRecommendList endpoint. queryRecommendList turns its two ints into text and
 * passes them, in a RequestParams bound to the callback and with the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class RecommendListRequest extends ApiRequest {

    private Context context;

    public RecommendListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/getRecommendList";
    }

    public void queryRecommendList(ApiContextCallback apiCallback, int begin, int count) {
        RequestParams params = new RequestParams(apiCallback);
        // begin is passed as "start" and count as "end"; for example, begin 0 and count 20 give
        // start "0" and end "20".
        params.a("start", begin + "");
        params.a("end", count + "");
        prepare(params, context);
    }

}
