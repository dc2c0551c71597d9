/*
 * Posts changes to user/modifyUserInfo in two forms. requestField sends one key and value chosen
 * by the caller. requestCodePassword sends a code type, a mobile number, a phone code and a
 * password. Both pass the params with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ModifyUserInfoRequest extends ApiRequest {
    private Context context;

    public ModifyUserInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/modifyUserInfo";
    }

    /**
     * The key is not checked, so any name the caller gives is sent as is.
     */
    public void requestField(ApiContextCallback callback, String key, String value) {
        RequestParams params = new RequestParams(callback);
        params.a(key, value);
        prepare(params, context);
    }

    public void requestCodePassword(ApiContextCallback callback, String loginName, String iphone, String phoneCode, String password) {
        RequestParams params = new RequestParams(callback);
        // loginName is sent under the key codeType, not under a login-name key.
        params.a("codeType", loginName);
        params.a("mobile", iphone);
        params.a("code", phoneCode);
        params.a("pwd", password);
        prepare(params, context);
    }

}
