/*
 * Registers a new account through user/register/doRegister: register Base64-encodes the password,
 * adds mobile, code, encoded password, code type and a fixed recEquip value, then passes the
 * params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.util.Base64;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 注册
 * api: user/register/doRegister
 */
public class RegisterRequest extends ApiRequest {

    private Context context;

    public RegisterRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/register/doRegister";
    }

    public void register(ApiContextCallback handler, String mobile, String code, String password, String codeType) {
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so "abc" is sent as
        // "YWJj" followed by a newline; a null password throws NullPointerException here.
        password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        RequestParams params = new RequestParams(handler);
        params.a("mobile", mobile);
        params.a("code", code);
        params.a("pwd", password);
        params.a("codeType", codeType);
        params.a("recEquip", "app");
        prepare(params, context);
    }
}
