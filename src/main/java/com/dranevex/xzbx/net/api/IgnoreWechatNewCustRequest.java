/*
 * Targets custassis/ingoreWechatNewCust for the single entry named by openId. request puts openId
 * into RequestParams built on the callback and passes them, with the stored Context, to the
 * inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IgnoreWechatNewCustRequest extends ApiRequest {
    private Context context;

    public IgnoreWechatNewCustRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "custassis/ingoreWechatNewCust";
    }

    /**
     * openId is forwarded without a null or empty check.
     */
    public void request(ApiContextCallback callback, String openId) {
        RequestParams params = new RequestParams(callback);
        params.a("openId", openId);
        prepare(params, context);
    }
}
