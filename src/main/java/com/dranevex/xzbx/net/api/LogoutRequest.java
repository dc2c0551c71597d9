/*
 * Logs out through user/userLogout; logout sends no fields and passes callback-bound params with
 * the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 退出
 * api: user/userLogout
 */
public class LogoutRequest extends ApiRequest {

    private Context context;

    public LogoutRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/userLogout";
    }

    /**
     * Nothing local is cleared here; only the request is prepared.
     */
    public void logout(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }

}
