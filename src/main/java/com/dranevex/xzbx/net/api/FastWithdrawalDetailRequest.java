/*
 * Targets fastWithdrawalsUser/getFastWithdrawalDetail with no extra parameters. request builds
 * RequestParams on the callback and passes them, with the stored Context, to the prepare method
 * from ApiRequest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 快速提现 用户获取提现信息详情接口
 */
public class FastWithdrawalDetailRequest extends ApiRequest {

    /**
     * Set once in the constructor and reused by every request call.
     */
    private Context context;

    public FastWithdrawalDetailRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "fastWithdrawalsUser/getFastWithdrawalDetail";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
