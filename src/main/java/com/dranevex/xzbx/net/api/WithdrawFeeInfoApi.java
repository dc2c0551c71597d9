/*
 * Requests AccountV610/queryWithdrawFeeInfo under BASE_URL for one withdrawal bill.
 * requestWithdrawFeeInfo builds RequestParams from the callback, adds withdrawCashBillNumber and
 * hands it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 提现手续费详情
 */
public class WithdrawFeeInfoApi extends ApiRequest {
	private Context context;

	public WithdrawFeeInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "AccountV610/queryWithdrawFeeInfo";
	}

	public void requestWithdrawFeeInfo(ApiContextCallback callback, String withdrawCashBillNumber) {
		RequestParams params = new RequestParams(callback);
		// The bill number is forwarded as given, so a null or empty value reaches prepare
		// unchanged.
		params.a("withdrawCashBillNumber",withdrawCashBillNumber);
		prepare(params,context);
	}
}
