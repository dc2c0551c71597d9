/*
 * Pages through redpacket/info/queryRedpacketInfoList. request sends start and end as strings and
 * passes the params with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class RedpacketInfoListRequest extends ApiRequest {
    private Context context;

    public RedpacketInfoListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/queryRedpacketInfoList";
    }

    /**
     * Both bounds are forwarded with no range check, so start 0 and end 10 send "0" and "10".
     */
    public void request(ApiContextCallback callback, int start, int end) {
        RequestParams params = new RequestParams(callback);
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }
}
