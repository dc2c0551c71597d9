/*
 * Targets fastWithdrawalsUser/getFastWithdrawalStatus without parameters. request wraps the
 * callback in RequestParams and hands it, with the constructor's Context, to the inherited
 * prepare. Nothing the caller passes changes the path or the parameters.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 快速提现 提现流程状态查询接口
 */
public class FastWithdrawalStatusRequest extends ApiRequest {

    private Context context;

    public FastWithdrawalStatusRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "fastWithdrawalsUser/getFastWithdrawalStatus";
    }

    public void request(ApiContextCallback callback) {
        prepare(new RequestParams(callback), context);
    }
}
