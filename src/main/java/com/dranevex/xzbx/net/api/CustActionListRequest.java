/*
 * Loads the action list for the customer index from custassis/custActionList4CustIndex; load sends
 * a day count and paging bounds, all three ints turned into strings, then calls prepare with the
 * stored context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 查看今日行动界面
 * api: custassis/custActionList4CustIndex
 */
public class CustActionListRequest extends ApiRequest {

    private Context context;

    public CustActionListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "custassis/custActionList4CustIndex";
    }

    public void load(ApiContextCallback handler, int days, int start, int end) {
        RequestParams params = new RequestParams(handler);
        // Each int becomes decimal text by concatenation, so days 7, start 0, end 20 give "7",
        // "0", "20"; none is range-checked.
        params.a("days", "" + days);
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }
}
