/*
 * Sends a new communication item for a customer and product to comm/addCommItem: add puts five
 * string fields into a RequestParams bound to the callback, then passes them to the inherited
 * prepare together with the context given at construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 添加沟通
 * api: comm/addCommItem
 */
public class AddCommItemRequest extends ApiRequest {

    private Context context;

    public AddCommItemRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "comm/addCommItem";
    }

    /**
     * Each of the five arguments is added as given, with no null, empty or date-format checks
     * here.
     */
    public void add(ApiContextCallback handler, String customerSrc, String customerNumber, String commodityCode, String beginDate, String expectEndDate) {
        RequestParams params = new RequestParams(handler);
        params.a("customerSrc", customerSrc); //客户来源编码
        params.a("customerNumber", customerNumber); //客户编码
        params.a("commodityCode", commodityCode); //产品编号
        params.a("beginDate", beginDate); //日期
        params.a("expectEndDate", expectEndDate); //日期
        prepare(params, context);
    }

}
