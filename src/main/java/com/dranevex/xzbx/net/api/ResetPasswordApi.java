/*
 * Prepares user/register/resetPassword from a mobile number, a verification code, a new password
 * and a codeType. Only the password is changed before it is passed to a.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.util.Base64;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 找回密码
 * api: user/register/resetPassword
 */
public class ResetPasswordApi extends ApiRequest {

    private Context context;

    public ResetPasswordApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/register/resetPassword";
    }

    public void resetPassword(ApiContextCallback callback, String mobile, String code, String password, String codeType) {
        // Sent in Base64 as register and login send it.
        password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT ends its output with a line break, so "abc" becomes "YWJj" plus a
        // newline. getBytes uses the platform default charset, and a null password throws before
        // any params are built.
        RequestParams params = new RequestParams(callback);
        params.a("mobile", mobile);
        params.a("code", code);
        // The password goes under the key "pwd", not "password".
        params.a("pwd", password);
        params.a("codeType", codeType);
        prepare(params, context);
    }
}
