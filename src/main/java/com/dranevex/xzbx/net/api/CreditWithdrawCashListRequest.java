/*
 * Requests the withdrawal record list from Account/queryCreditWithdrawCashList. The call carries
 * no parameters of its own.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 提现记录
 */
public class CreditWithdrawCashListRequest extends ApiRequest {

    private Context context;

    public CreditWithdrawCashListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/queryCreditWithdrawCashList";
    }

    /**
     *
     * @param callback 回调
     */
    public void queryCreditWithdrawCashList(ApiContextCallback callback){
        // RequestParams is still built, holding only the callback, because prepare takes a params
        // object. No paging values are sent from here, so nothing on this side bounds the list.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }
}
