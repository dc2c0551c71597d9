/*
 * Pages article/cms/tutorIndexContentListV102 for one virtual user. queryTutorIndexContentList
 * puts the user number, a category code, and start and end bounds into a RequestParams bound to
 * the callback, then passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class TutorIndexContentListRequest extends ApiRequest {

    private Context context;

    public TutorIndexContentListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "article/cms/tutorIndexContentListV102";
    }

    public void queryTutorIndexContentList(ApiContextCallback apiCallback, String vuserNumber, String keyword, int start, int end) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("virtualUserNumber", vuserNumber);
        params.a("categoryCode", keyword);
        // start and end are handed to a as ints rather than being turned into text first, as the
        // other paging requests here do.
        params.a("start", start);
        params.a("end", end);
        prepare(params, context);
    }

}
