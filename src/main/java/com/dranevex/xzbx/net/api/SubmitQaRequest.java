/*
 * Posts a question to comm/submitQA. submitQa places the detail id, the text and a named-teacher
 * code in a RequestParams bound to the callback and passes it, with the stored Context, to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class SubmitQaRequest extends ApiRequest {

    private Context context;

    public SubmitQaRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/submitQA";
    }

    public void submitQa(ApiContextCallback apiCallback, String questioinId, String content, String vuserNumber) {
        RequestParams params = new RequestParams(apiCallback);
        // questioinId, content and vuserNumber are passed as commDetailId, noteAndQaText and
        // namedTeacherCode.
        params.a("commDetailId", questioinId);
        params.a("noteAndQaText", content);
        params.a("namedTeacherCode", vuserNumber);
        prepare(params, context);
    }

}
