/*
 * Requests zhp/qagotopay under BASE_URL for one order. requestQaGoToPay builds RequestParams from
 * the callback, adds orderCode and hands it with the constructor's Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class QaGoToPayApi extends ApiRequest {
	private Context context;

	public QaGoToPayApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "zhp/qagotopay";
	}

	public void requestQaGoToPay(ApiContextCallback callback, String orderCode) {
		RequestParams params = new RequestParams(callback);
		// orderCode is forwarded as given, with no check for null or empty.
		params.a("orderCode", orderCode);
		prepare(params, context);
	}
}
