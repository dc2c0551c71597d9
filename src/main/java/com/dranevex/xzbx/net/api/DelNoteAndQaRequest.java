/*
 * Deletes a project script or Q&A entry through comm/delNoteAndQa; delete sends noteAndQaId as the
 * only field and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 删除项目话术、Q&A
 * api: comm/delNoteAndQa
 */
public class DelNoteAndQaRequest extends ApiRequest {

    private Context context;

    public DelNoteAndQaRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/delNoteAndQa";
    }

    /**
     * One id per call; deleting several entries takes one request each.
     */
    public void delete(ApiContextCallback handler, String noteAndQaId) {
        RequestParams params = new RequestParams(handler);
        params.a("noteAndQaId", noteAndQaId);
        prepare(params, context);
    }
}
