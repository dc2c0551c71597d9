/*
 * Requests order/custBankNo under BASE_URL for a customer identified by name and ID number. Both
 * strings are added to a callback-built RequestParams, which goes with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CustBankNoApi extends ApiRequest {

	public CustBankNoApi(Context context) {
		this.context = context;
	}
	/**
	 * The field sits below the constructor. Having no initializer, it keeps the constructor's
	 * assignment, so the order has no effect.
	 */
	private Context context;

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "order/custBankNo";
	}

	public void requestCustBankNo(ApiContextCallback callback, String customerName, String customerIdNo) {
		RequestParams params = new RequestParams(callback);
		params.a("customerName",customerName);
		params.a("customerIdNo",customerIdNo);
		prepare(params,context);
	}
}
