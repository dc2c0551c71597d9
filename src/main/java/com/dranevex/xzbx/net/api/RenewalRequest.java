/*
 * Starts a renewal through product/renewal for an existing order; renew sends originalOrderCode
 * and passes the params with the stored context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 续保
 * api: product/renewal
 */
public class RenewalRequest extends ApiRequest {

    private Context context;

    public RenewalRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/renewal";
    }

    /**
     * Only the original order code is sent; product and customer details are not part of this
     * request.
     */
    public void renew(ApiContextCallback handler, String originalOrderCode) {
        RequestParams params = new RequestParams(handler);
        params.a("originalOrderCode", originalOrderCode);
        prepare(params, context);
    }

}
