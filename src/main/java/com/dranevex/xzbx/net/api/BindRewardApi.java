/*
 * Prepares redpacket/info/bindReward, pairing a reward code with a bxDrafNumber. Both go to a
 * under those keys, then to prepare with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 绑定奖励券
 * api: redpacket/info/bindReward
 */
public class BindRewardApi extends ApiRequest {

    private Context context;

    public BindRewardApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/bindReward";
    }

    /**
     * Neither value is checked here; nulls are passed to a as they are.
     */
    public void bindReward(ApiContextCallback callback, String rewardCode, String bxDrafNumber) {
        RequestParams params = new RequestParams(callback);
        params.a("rewardCode", rewardCode);
        params.a("bxDrafNumber", bxDrafNumber);
        prepare(params, context);
    }
}
