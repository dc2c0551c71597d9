/*
 * Lists all new customers through custassis/wechatAllNewCust for a range given by start and end.
 * list converts both ints to text, so 0 becomes "0", and hands them with the callback and the
 * stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 获取所有客户列表
 */
public class WechatAllNewCustomerRequest extends ApiRequest {

    private Context context;

    public WechatAllNewCustomerRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "custassis/wechatAllNewCust";
    }

    public void list(ApiContextCallback callback, int start, int end) {

        RequestParams params = new RequestParams(callback);

        params.a("start", "" + start);
        params.a("end", "" + end);

        prepare(params, context);
    }
}
