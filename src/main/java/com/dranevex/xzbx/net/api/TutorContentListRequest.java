/*
 * Pages article/cms/tutorContentListV102. queryTutorContentList puts a category code and start and
 * end bounds into a RequestParams bound to the callback, which is passed with the stored Context
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TutorContentListRequest extends ApiRequest {

    private Context context;

    public TutorContentListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "article/cms/tutorContentListV102";
    }

    public void queryTutorContentList(ApiContextCallback apiCallback, String keyword, int start, int end) {
        RequestParams params = new RequestParams(apiCallback);
        // The keyword argument is passed as "categoryCode". start and end are turned into text, so
        // 10 becomes "10".
        params.a("categoryCode", keyword);
        params.a("start", start + "");
        params.a("end", end + "");
        prepare(params, context);
    }

}
