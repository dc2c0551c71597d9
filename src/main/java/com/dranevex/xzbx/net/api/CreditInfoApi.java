/*
 * Sends a request with no extra fields to BASE_URL plus Account/getCreditInfo. requestCreditInfo
 * builds a RequestParams from the callback alone and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 征信接口
 */
public class CreditInfoApi extends ApiRequest {
	private Context context;

	public CreditInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "Account/getCreditInfo";
	}

	public void requestCreditInfo(ApiContextCallback callback) {
		// No params.a call is made, so only the callback shapes this request.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
