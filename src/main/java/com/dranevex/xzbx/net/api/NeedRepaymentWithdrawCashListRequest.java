/*
 * Lists withdrawals that are not yet repaid by calling
 * Account/queryNeedRepaymenCreditWithdrawCashList.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 未还清列表
 */
public class NeedRepaymentWithdrawCashListRequest extends ApiRequest {

    private Context context;

    public NeedRepaymentWithdrawCashListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/queryNeedRepaymenCreditWithdrawCashList";
    }

    /**
     * 未还清的提现列表
     * @param callback
     */
    public void queryNeedRepaymentCreditWithdrawCashList(ApiContextCallback callback){
        // No paging or filter is sent. The callback-only params go to prepare together with the
        // context stored by the constructor.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
