/*
 * Targets AccountV108/getIncomeInfo with no parameters. request wraps the callback in
 * RequestParams and passes it, with the Context saved in the constructor, to the prepare method
 * from ApiRequest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IncomeInfoRequest extends ApiRequest {

    /**
     * Supplied once and reused for each request.
     */
    private Context context;

    public IncomeInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "AccountV108/getIncomeInfo";
    }

    public void request(ApiContextCallback apiContextCallback) {
        prepare(new RequestParams(apiContextCallback), context);
    }
}
