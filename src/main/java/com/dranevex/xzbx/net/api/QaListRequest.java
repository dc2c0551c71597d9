/*
 * Prepares zhp/qaList for one qaType and a start/end window, passing each value to a as a string
 * before prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 问答列表
 * api: zhp/qaList
 */
public class QaListRequest extends ApiRequest {

    private Context context;

    public QaListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/qaList";
    }

    public void send(ApiContextCallback callback, String qaType, int start, int end) {
        RequestParams params = new RequestParams(callback);
        params.a("qaType", qaType);
        // The ints become decimal text, so start 10 gives "10"; the range is not checked here.
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }
}
