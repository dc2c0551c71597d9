/*
 * Lists tutors from article/cms/tutorList. queryTutorList puts the given virtual user number and a
 * fixed type into a RequestParams bound to the callback and passes it, with the stored Context, to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TutorListRequest extends ApiRequest {

    private Context context;

    public TutorListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "article/cms/tutorList";
    }

    public void queryTutorList(ApiContextCallback apiCallback, String vuserNumber) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("virtualUserNumber", vuserNumber);
        // virtualType is always the literal "1", so callers cannot choose it.
        params.a("virtualType", "1");
        prepare(params, context);
    }

}
