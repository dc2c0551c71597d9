/*
 * Submits new hebao data to zhp/newhebao as a single string value.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 新核保
 */
public class NewHebaoRequest extends ApiRequest {

    private Context context;

    public NewHebaoRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "zhp/newhebao";
    }

    /**
     * 新核保-提交操作
     * @param callback
     * @param params
     */
    public void submitNewHebao(ApiContextCallback callback,String params){
        // The argument named params is a plain string, not a parameter set, and it is sent under
        // the key words. Callers must therefore fold all their input into that one value before
        // calling.
        RequestParams mParams = new RequestParams(callback);
        mParams.a("words",params);
        prepare(mParams,context);
    }
}
