/*
 * Posts a note to comm/submitNote. submitNote places the detail id and the text in a RequestParams
 * bound to the callback and passes it, with the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class SubmitNoteRequest extends ApiRequest {

    private Context context;

    public SubmitNoteRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/submitNote";
    }

    public void submitNote(ApiContextCallback apiCallback, String commDetailId, String text) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("commDetailId", commDetailId);
        // The text uses the key noteAndQaText, the same key that SubmitQaRequest uses for its
        // content.
        params.a("noteAndQaText", text);
        prepare(params, context);
    }

}
