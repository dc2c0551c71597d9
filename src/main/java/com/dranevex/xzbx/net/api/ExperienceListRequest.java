/*
 * Queries the experience list from user/queryExperienceListByUser without any request-specific
 * parameters.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 经验列表查询
 */
public class ExperienceListRequest extends ApiRequest {

    private Context context;

    public ExperienceListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/queryExperienceListByUser";
    }

    public void queryExperienceList(ApiContextCallback callback){
        // No user identifier is passed, even though the path names a user. The params object
        // carries the callback alone.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
