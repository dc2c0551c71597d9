/*
 * Fetches the list of commissions available for withdrawal from Account/getCanCreditBrokerageList;
 * get sends no fields and passes callback-bound params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 可提现佣金列表
 * api: Account/getCanCreditBrokerageList
 */
public class CreditBrokerageListRequest extends ApiRequest {

    private Context context;

    public CreditBrokerageListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "Account/getCanCreditBrokerageList";
    }

    /**
     * No filter or paging fields are sent; each call builds new params around the given callback.
     */
    public void get(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }
}
