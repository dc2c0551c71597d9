/*
 * Prepares article/cms/share from a url, its shareType and a busiCode/busiType pair. send is the
 * prepare step, and setCallback forwards a BaseHttpRequestCallback to the inherited execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 分享记录
 * api: article/cms/share
 */
public class ShareRequest extends ApiRequest {

    private Context context;

    public ShareRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "article/cms/share";
    }

    /**
     * The four strings go to a in a fixed order and are not checked for null or empty values.
     */
    public void send(ApiContextCallback callback, String url, String shareType, String busiCode, String busiType) {
        RequestParams params = new RequestParams(callback);
        params.a("url", url);
        params.a("shareType", shareType);
        params.a("busiCode", busiCode);
        params.a("busiType", busiType);
        prepare(params, context);
    }

    /**
     * Keeps nothing; the callback goes straight to execute.
     */
    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
