/*
 * Queries user/login/isNeedImgValidate for one phone number. request puts the number under the key
 * mobile in RequestParams built on the callback, then passes them with the stored Context to the
 * inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class IsNeedImgValidateRequest extends ApiRequest {

    private Context context;

    public IsNeedImgValidateRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/login/isNeedImgValidate";
    }

    public void request(ApiContextCallback callback, String phoneNumber) {
        RequestParams params = new RequestParams(callback);
        params.a("mobile", phoneNumber);
        prepare(params, context);
    }

}
