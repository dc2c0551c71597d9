/*
 * Submits an amount and a list of SpeedLiftingUpBean entries to Account/applyCreditWithdrawal,
 * with the list sent as one JSON string made by JsonUtils.toJson; setCallback passes a callback on
 * to execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.bean.SpeedLiftingUpBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;

/**
 * 申请极速提现
 * api: Account/applyCreditWithdrawal
 */
public class ApplyCreditWithdrawalRequest extends ApiRequest {

    private Context context;

    public ApplyCreditWithdrawalRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/applyCreditWithdrawal";
    }

    public void send(ApiContextCallback callback, double amount, ArrayList<SpeedLiftingUpBean> list) {
        RequestParams params = new RequestParams(callback);
        // The double becomes text through Double.toString, so 100 is sent as "100.0" and ten
        // million as "1.0E7"; binary rounding also shows, with 0.1 + 0.2 giving
        // "0.30000000000000004".
        params.a("amount", "" + amount);
        params.a("list", JsonUtils.toJson(list));
        prepare(params, context);
    }

    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
