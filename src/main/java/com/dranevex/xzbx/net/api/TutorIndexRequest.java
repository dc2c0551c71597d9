/*
 * Fetches article/cms/tutorIndex for one virtual user. queryTutorIndex puts the user number and a
 * category code into a RequestParams bound to the callback and passes it, with the stored Context,
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TutorIndexRequest extends ApiRequest {

    private Context context;

    public TutorIndexRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "article/cms/tutorIndex";
    }

    public void queryTutorIndex(ApiContextCallback apiCallback, String vuserNumber, String keyword) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("virtualUserNumber", vuserNumber);
        // keyword is passed under "categoryCode", not under a key named after the argument.
        params.a("categoryCode", keyword);
        prepare(params, context);
    }

}
