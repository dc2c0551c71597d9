/*
 * Requests customerCenter/queryDynamicExistDot under BASE_URL for one customer.
 * requestDynamicExistDot wraps the callback in RequestParams, adds customerCode and passes it with
 * the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class DynamicExistDotApi extends ApiRequest {
	private Context context;

	public DynamicExistDotApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "customerCenter/queryDynamicExistDot";
	}

	public void requestDynamicExistDot(ApiContextCallback callback, String customerCode) {
		RequestParams params = new RequestParams(callback);
		// customerCode is forwarded without a null or empty check.
		params.a("customerCode",customerCode);
		prepare(params,context);
	}
}
