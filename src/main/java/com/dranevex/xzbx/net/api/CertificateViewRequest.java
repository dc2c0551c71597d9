/*
 * Fetches the certificate screen information from certificate/getCertificateView; get adds no
 * fields and just passes callback-bound params and the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 获取考证界面信息
 * api: certificate/getCertificateView
 */
public class CertificateViewRequest extends ApiRequest {

    /**
     * Kept from the constructor and used by every get call; it is never replaced.
     */
    private Context context;

    public CertificateViewRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "certificate/getCertificateView";
    }

    public void get(ApiContextCallback handler) {
        RequestParams params = new RequestParams(handler);
        prepare(params, context);
    }
}
