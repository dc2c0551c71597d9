/*
 * Queries redpacket/info/queryBrokerageRewardList in three ways: by a paging range, by rewarded
 * status, or by order code. Each method builds fresh RequestParams on the callback, so these
 * criteria are never combined in one call.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 佣金奖励列表
 */
public class BrokerageRewardListRequest extends ApiRequest {

    private Context context;

    public BrokerageRewardListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/queryBrokerageRewardList";
    }

    /**
     * pageSize is sent under the key end, so start 0 with pageSize 10 sends start "0" and end
     * "10".
     */
    public void requestByRange(ApiContextCallback callback, int start, int pageSize) {
        RequestParams params = new RequestParams(callback);
        params.a("start", "" + start);
        params.a("end", "" + pageSize);
        prepare(params, context);
    }

    public void requestRewarded(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        //奖励状态：已奖励
        params.a("rewardStatus", "1");
        prepare(params, context);
    }

    /**
     * Sends only orderCode, with no paging and no status filter.
     */
    public void requestByOrderCode(ApiContextCallback callback, String orderCode) {
        RequestParams params = new RequestParams(callback);
        params.a("orderCode", orderCode);
        prepare(params, context);
    }
}
