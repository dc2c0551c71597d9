/*
 * Queries customers at customerCenter/queryAllCustomer, filtered by a numeric type and a name;
 * query builds params around the callback and hands them with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 查看全部客户界面
 * api: customerCenter/queryAllCustomer
 */
public class AllCustomerRequest extends ApiRequest {

    private Context context;

    public AllCustomerRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerCenter/queryAllCustomer";
    }

    public void query(ApiContextCallback handler, int type, String customerName) {
        RequestParams params = new RequestParams(handler);
        // The int is turned into decimal text by string concatenation, so 2 becomes "2" and -1
        // becomes "-1"; no range is checked here.
        params.a("type", "" + type);
        params.a("customerName", customerName);
        prepare(params, context);
    }
}
