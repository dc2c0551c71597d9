/*
 * Calls article/cms/tutorAnswers with a virtual user number and a title. submitTutorAnswers puts
 * both into a RequestParams bound to the callback and passes it, with the stored Context, to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TutorAnswersRequest extends ApiRequest {

    private Context context;

    public TutorAnswersRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "article/cms/tutorAnswers";
    }

    public void submitTutorAnswers(ApiContextCallback apiCallback, String virtualUserNumber, String title) {
        RequestParams params = new RequestParams(apiCallback);
        // Both values pass through unchanged; no null or empty check is made here.
        params.a("virtualUserNumber", virtualUserNumber);
        params.a("title", title);
        prepare(params, context);
    }

}
