/*
 * Submits a real name and an ID card number to user/realCheck. request builds RequestParams on the
 * callback and passes them, with the stored Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 实名认证校验
 */
public class RealCheckRequest extends ApiRequest {
    private Context context;

    public RealCheckRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/realCheck";
    }

    public void request(ApiContextCallback callback, String realname, String idCard) {
        RequestParams params = new RequestParams(callback);
        params.a("realName", realname);
        // The ID card number is sent under the key codeNo, and realname under realName.
        params.a("codeNo", idCard);
        prepare(params, context);
    }
}
