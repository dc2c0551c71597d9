/*
 * Builds the redpacket/info/useBrokerageReward request: send puts rewardCode and refereeCode into
 * a RequestParams bound to the callback and passes it to prepare with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 使用奖励券
 * api: redpacket/info/useBrokerageReward
 */
public class UseBrokerageRewardRequest extends ApiRequest {

    private Context context;

    public UseBrokerageRewardRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/useBrokerageReward";
    }

    public void send(ApiContextCallback callback, String rewardCode, String refereeCode) {
        RequestParams params = new RequestParams(callback);
        // Both codes are added as given, in this order. Neither is checked, so an empty
        // refereeCode is sent as an empty value.
        params.a("rewardCode", rewardCode);
        params.a("refereeCode", refereeCode);
        prepare(params, context);
    }
}
