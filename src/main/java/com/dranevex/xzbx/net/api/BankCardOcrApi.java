/*
 * Prepares the ocr/bankcard call from an image string and an access token. No Context is stored,
 * so it is taken from the callback.
 */
package com.dranevex.xzbx.net.api;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 银行卡识别
 * api: ocr/bankcard
 */
public class BankCardOcrApi extends ApiRequest {

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "ocr/bankcard";
    }

    /**
     * The callback must not be null, since getContext is called on it.
     */
    public void recognizeBankCard(ApiContextCallback callback, String image, String accessToken) {
        RequestParams params = new RequestParams(callback);
        params.a("image", image);
        params.a("access_token", accessToken);
        prepare(params, callback.getContext());
    }
}
