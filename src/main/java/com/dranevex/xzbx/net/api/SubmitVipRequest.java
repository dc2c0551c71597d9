/*
 * Submits a VIP application to vip/submitVip. submitVip fills a RequestParams bound to the
 * callback with the level, province, city, district and invite code, then passes it, with the
 * Context kept from construction, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class SubmitVipRequest extends ApiRequest {

    private Context context;

    public SubmitVipRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "vip/submitVip";
    }

    public void submitVip(ApiContextCallback apiCallback, String vipCode, String provinceCode, String cityCode,
                          String disctrictCode, String inviteCode) {
        RequestParams params = new RequestParams(apiCallback);
        // vipCode is passed under "vipLevel", and disctrictCode, below, is passed under
        // "district".
        params.a("vipLevel", vipCode);
        params.a("province", provinceCode);
        params.a("city", cityCode);
        params.a("district", disctrictCode);
        params.a("inviteCode", inviteCode);
        prepare(params, context);
    }

}
