/*
 * Fetches the details of a single withdrawal, identified by its bill number, from
 * Account/queryCreditWithdrawCashInfo.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 提现详情
 */
public class CreditWithdrawCashInfoRequest extends ApiRequest{

    /**
     * Set once by the constructor and never reassigned; each query passes it to prepare.
     */
    private Context context;

    public CreditWithdrawCashInfoRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "Account/queryCreditWithdrawCashInfo";
    }

    /**
     * 查看提现详情
     * @param callback
     * @param creditWithdrawCashBillNumber 提现单号
     */
    public void queryCreditWithdrawCashInfo(ApiContextCallback callback,String creditWithdrawCashBillNumber){
        // The bill number travels under creditWithdrawCashBillNumber as given, without trimming or
        // an empty check.
        RequestParams params = new RequestParams(callback);
        params.a("creditWithdrawCashBillNumber",creditWithdrawCashBillNumber);
        prepare(params,context);
    }
}
