/*
 * Pages through activity/info/lotteryList. request sends the start index and the page size, then
 * hands the params and the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 抽奖历史记录
 */
public class LotteryListRequest extends ApiRequest {

    private Context context;

    public LotteryListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "activity/info/lotteryList";
    }

    public void request(ApiContextCallback callback, int start, int pageSize) {
        RequestParams params = new RequestParams(callback);
        params.a("start", "" + start);
        // The page size goes under the key end, so start 20 with pageSize 10 sends start "20" and
        // end "10".
        params.a("end", "" + pageSize);
        prepare(params, context);
    }
}
