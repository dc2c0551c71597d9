/*
 * Loads vip/userRights with no fields. setContext stores the ApiContextCallback in owner, and
 * loadUserRights wraps owner in RequestParams and calls prepare and then execute in one step, so
 * setContext has to come first.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 会员权益
 * api: vip/userRights
 */
public class UserRightsApi extends ApiRequest {

    private Context context;
    private ApiContextCallback owner;

    public UserRightsApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "vip/userRights";
    }

    public void setContext(ApiContextCallback owner) {
        this.owner = owner;
    }

    public void loadUserRights(BaseHttpRequestCallback callback) {
        // owner is null until setContext runs. Keep prepare before execute, as loadUserLevelInfo
        // does.
        prepare(new RequestParams(owner), context);
        execute(callback);
    }
}
