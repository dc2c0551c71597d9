/*
 * Loads vip/userLevelInfo with no fields. setContext stores an ApiContextCallback (not a Context)
 * in owner. loadUserLevelInfo then builds RequestParams from owner and calls prepare followed by
 * execute, so setContext has to come first.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 会员等级信息
 * api: vip/userLevelInfo
 */
public class UserLevelInfoApi extends ApiRequest {

    private Context context;
    private ApiContextCallback owner;

    public UserLevelInfoApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "vip/userLevelInfo";
    }

    public void setContext(ApiContextCallback owner) {
        this.owner = owner;
    }

    public void loadUserLevelInfo(BaseHttpRequestCallback callback) {
        // If setContext was never called, owner is null here. prepare has to run before execute so
        // that execute gets the prepared params.
        prepare(new RequestParams(owner), context);
        execute(callback);
    }
}
