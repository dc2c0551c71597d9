/*
 * Sends a request with no extra fields to BASE_URL plus AccountV108/getIncomeTop10.
 * requestIncomeTop10 builds RequestParams from the callback and passes it with the constructor's
 * Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class IncomeTop10Api extends ApiRequest {
	private Context context;

	public IncomeTop10Api(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "AccountV108/getIncomeTop10";
	}

	public void requestIncomeTop10(ApiContextCallback callback) {
		// Only the callback is supplied, so every call builds the same params.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
