/*
 * Queries AccountV120/getIncomeHistory with filters and a paging range. request turns the int
 * filters and paging bounds into strings, adds date and firmCode as given, and passes the params
 * with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IncomeHistoryRequest extends ApiRequest {
    private Context context;

    public IncomeHistoryRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "AccountV120/getIncomeHistory";
    }

    public void request(ApiContextCallback apiContextCallback, int type, int style, int state, int incomeType, String date, String firmCode, int start, int end) {
        RequestParams params = new RequestParams(apiContextCallback);
        params.a("type", "" + type);
        params.a("style", "" + style);
        params.a("state", "" + state);
        params.a("date", date);
        // incomeType goes in as an int, unlike type, style and state, which are turned into
        // strings first.
        params.a("incomeType", incomeType);
        params.a("firmCode", firmCode);
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }
}
