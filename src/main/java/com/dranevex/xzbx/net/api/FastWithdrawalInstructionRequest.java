/*
 * Targets fastWithdrawalsUser/getFastWithdrawalInstruction and sends the fixed value android as
 * deviceType. request builds RequestParams on the callback and passes them, with the stored
 * Context, to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 快速提现 获取提现说明接口
 */
public class FastWithdrawalInstructionRequest extends ApiRequest {

    private Context context;

    public FastWithdrawalInstructionRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "fastWithdrawalsUser/getFastWithdrawalInstruction";
    }

    public void request(ApiContextCallback callback) {
        RequestParams params = new RequestParams(callback);
        // The value is hard-coded, so a caller cannot choose a different device type.
        params.a("deviceType", "android");
        prepare(params, context);
    }
}
