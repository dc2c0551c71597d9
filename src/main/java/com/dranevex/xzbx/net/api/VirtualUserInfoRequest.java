/*
 * Loads one virtual user's information from zhp/vuinfo. fetch sends the given virtualUserNumber as
 * its only field, with the callback and the Context stored by the constructor, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 虚拟用户信息获取
 */
public class VirtualUserInfoRequest extends ApiRequest {

    private Context context;

    public VirtualUserInfoRequest(Context context) {
    this.context = context;
}

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "zhp/vuinfo";
    }

    public void fetch(ApiContextCallback callback,
                      String virtualUserNumber) {
        RequestParams params = new RequestParams(callback);

        params.a("virtualUserNumber", virtualUserNumber);

        prepare(params, context);

    }

}
