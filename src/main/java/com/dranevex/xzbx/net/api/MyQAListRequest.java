/*
 * Pages through orderV104/myQAList filtered by an answer type. request sends the type as
 * answerType plus start and end, then passes the params with the stored Context to the inherited
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class MyQAListRequest extends ApiRequest {
    private Context context;

    public MyQAListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "orderV104/myQAList";
    }

    public void request(ApiContextCallback apiContextCallback, String type, int start, int end) {
        RequestParams params = new RequestParams(apiContextCallback);
        params.a("answerType", type);
        // start 0 and end 20 are sent as the strings "0" and "20".
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }

}
