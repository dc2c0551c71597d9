/*
 * Sends a request with no extra fields to BASE_URL plus vip/isVip. requestIsVip wraps the callback
 * in RequestParams and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class IsVipApi extends ApiRequest {
	private Context context;

	public IsVipApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "vip/isVip";
	}

	public void requestIsVip(ApiContextCallback callback) {
		// No values are added, so every call is built the same way.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
