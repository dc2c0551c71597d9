/*
 * Prepares redpacket/info/giftBrokerageReward. A reward code plus the recipient, given both as
 * friendId and as mobile, go to a in that order before prepare runs with the Context from
 * construction.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 转赠奖励券
 * api: redpacket/info/giftBrokerageReward
 */
public class BrokerageRewardGiftRequest extends ApiRequest {

    private Context context;

    public BrokerageRewardGiftRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/giftBrokerageReward";
    }

    /**
     * All three strings pass through unchecked; nothing here decides which of friendId or mobile
     * may be empty.
     */
    public void send(ApiContextCallback callback, String rewardCode, String friendId, String mobile) {
        RequestParams params = new RequestParams(callback);
        params.a("rewardCode", rewardCode);
        params.a("friendId", friendId);
        params.a("mobile", mobile);
        prepare(params, context);
    }
}
