/*
 * Builds a login for user/userLogin from mobile number, password, SMS code, image code and openid.
 * login encodes the password before adding it and includes wxInfo only when it is present.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.util.Base64;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class LoginRequest extends ApiRequest {

    private Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/userLogin";
    }

    public void login(ApiContextCallback callback,
                       String phoneNo, String password, String smsCode,
                       String imageCode, String openId, String wxInfo) {

        // Base64 with DEFAULT flags appends a line break, so "abc" becomes "YWJj\n"; getBytes uses
        // the platform charset, and a null password throws here.
        password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);

        RequestParams params = new RequestParams(callback);

        params.a("mobile", phoneNo);
        params.a("pwd", password);
        params.a("smsVerifyCode", smsCode);
        params.a("imgVerifyCode", imageCode);
        params.a("openid", openId);

        // Only wxInfo is optional; the other five values are always passed to params.a, even when
        // null.
        if (wxInfo != null) {
            params.a("wxInfo", wxInfo);
        }

        prepare(params, context);

    }

}
