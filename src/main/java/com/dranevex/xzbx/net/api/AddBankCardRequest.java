/*
 * Sends a new bank card to user/addBankCard: send gathers bankName, bankNo, mobile, city, province
 * and branch into RequestParams bound to the callback and passes them, with the stored context, to
 * prepare; setCallback is a separate entry that passes a callback to execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 绑定银行卡
 * api: user/addBankCard
 */
public class AddBankCardRequest extends ApiRequest {

    private Context context;

    public AddBankCardRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/addBankCard";
    }

    /**
     * All six values go out as given; none is trimmed or checked here.
     */
    public void send(ApiContextCallback callback, String bankName, String bankNo, String mobile, String city, String province, String branch) {
        RequestParams params = new RequestParams(callback);
        params.a("bankName", bankName);
        params.a("bankNo", bankNo);
        params.a("mobile", mobile);
        params.a("city", city);
        params.a("province", province);
        params.a("branch", branch);
        prepare(params, context);
    }

    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
