/*
 * Checks a verification code against user/register/ValidateVerifyCode. validate sends the mobile
 * number, the code type and the code under the keys "mobile", "codeType" and "code", and hands
 * them with the callback and the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 校验验证码
 */
public class ValidateVerifyCodeRequest extends ApiRequest {

    private Context context;

    public ValidateVerifyCodeRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/register/ValidateVerifyCode";
    }

    public void validate(ApiContextCallback callback,
                         String phoneNo, String codeType, String verifyCode) {

        RequestParams params = new RequestParams(callback);

        params.a("mobile", phoneNo);
        params.a("codeType", codeType);
        params.a("code", verifyCode);

        prepare(params, context);

    }

}
