/*
 * Deletes customers in bulk at customer/deleteCustomerList; delete turns the list of strings into
 * one value with JsonUtils and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.List;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 删除客户
 * api: customer/deleteCustomerList
 */
public class DeleteCustomerListRequest extends ApiRequest {

    private Context context;

    public DeleteCustomerListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/deleteCustomerList";
    }

    public void delete(ApiContextCallback handler, List<String> list) {
        RequestParams params = new RequestParams(handler);
        // Same encoding as DelMessageListRequest: one value under key list from JsonUtils.toJson,
        // but this method accepts any List, not only an ArrayList.
        params.a("list", JsonUtils.toJson(list, List.class));
        prepare(params, context);
    }
}
