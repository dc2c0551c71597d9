/*
 * Queries one customer's dynamics from customerCenter/queryCustomerDynamic; query sends paging
 * bounds and the customer code and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 查看客户动态
 * api: customerCenter/queryCustomerDynamic
 */
public class CustomerDynamicRequest extends ApiRequest {

    private Context context;

    public CustomerDynamicRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerCenter/queryCustomerDynamic";
    }

    public void query(ApiContextCallback handler, int start, int end, String customerCode) {
        RequestParams params = new RequestParams(handler);
        // start and end are converted by string concatenation, so 10 and 20 become "10" and "20";
        // the order of the two is not checked.
        params.a("start", "" + start);
        params.a("end", "" + end);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }

}
