/*
 * Targets custassis/ingoreAllWechatNewCust with no parameters, and the path keeps the spelling
 * ingore. request builds RequestParams on the callback and passes them, with the stored Context,
 * to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IgnoreAllWechatNewCustRequest extends ApiRequest {

    private Context context;

    public IgnoreAllWechatNewCustRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "custassis/ingoreAllWechatNewCust";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
