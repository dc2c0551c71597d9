/*
 * Sends a question to zhp/ask with tutorCode, content, questionType and rewardCode, all strings
 * passed as given into RequestParams bound to the callback, then to prepare with the stored
 * context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 提问
 * api: zhp/ask
 */
public class AskRequest extends ApiRequest {

    /**
     * Set once by the constructor and handed to prepare on every send; each send builds fresh
     * RequestParams, so one instance can send again.
     */
    private Context context;

    public AskRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/ask";
    }

    public void send(ApiContextCallback callback, String tutorCode, String content, String questionType, String rewardCode) {
        RequestParams params = new RequestParams(callback);
        params.a("tutorCode", tutorCode);
        params.a("content", content);
        params.a("questionType", questionType);
        params.a("rewardCode", rewardCode);
        prepare(params, context);
    }
}
