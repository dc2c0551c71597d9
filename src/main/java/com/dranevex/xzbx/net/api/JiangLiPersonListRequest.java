/*
 * Prepares redpacket/info/queryGiftPersonList for one rewardCode. send builds and prepares the
 * params with the stored Context; requestRewarded then forwards a BaseHttpRequestCallback to the
 * inherited execute and stores nothing.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 奖励券可转赠好友
 * api: redpacket/info/queryGiftPersonList
 */
public class JiangLiPersonListRequest extends ApiRequest {

    private Context context;

    public JiangLiPersonListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/queryGiftPersonList";
    }

    /**
     * rewardCode is passed to a unchanged, without null or empty checks.
     */
    public void send(ApiContextCallback callback, String rewardCode) {
        RequestParams params = new RequestParams(callback);
        params.a("rewardCode", rewardCode);
        prepare(params, context);
    }

    public void requestRewarded(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
