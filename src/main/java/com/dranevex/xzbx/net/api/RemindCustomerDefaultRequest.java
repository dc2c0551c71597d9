/*
 * Loads the reminder management list for one customer from customer/getRemindCustomerDefault; load
 * sends customerCode as the only field and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 客户提醒管理列表
 * api: customer/getRemindCustomerDefault
 */
public class RemindCustomerDefaultRequest extends ApiRequest {

    private Context context;

    public RemindCustomerDefaultRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/getRemindCustomerDefault";
    }

    /**
     * The code is sent unchanged; an empty code is not rejected here.
     */
    public void load(ApiContextCallback handler, String customerCode) {
        RequestParams params = new RequestParams(handler);
        params.a("customerCode", customerCode);
        prepare(params, context);
    }
}
