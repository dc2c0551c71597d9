/*
 * Requests user/register/getVerifyCode under BASE_URL for a mobile number. requestVerifyCode
 * builds RequestParams from the callback, adds mobile and codeType, and hands them with the stored
 * Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class VerifyCodeApi extends ApiRequest {
    private Context context;

    public VerifyCodeApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/register/getVerifyCode";
    }

    public void requestVerifyCode(ApiContextCallback callback, String mobile, String codeType) {
        RequestParams params = new RequestParams(callback);
        // VoiceVerifyCodeApi uses the same two keys, mobile and codeType, and differs only in its
        // path. Both values pass through unchecked.
        params.a("mobile", mobile);
        params.a("codeType", codeType);
        prepare(params,context);
    }

}
