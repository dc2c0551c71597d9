/*
 * Sends a request with no extra fields to BASE_URL plus index/signInfo. requestSignInfo wraps the
 * callback in RequestParams and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class SignInfoApi extends ApiRequest {
	private Context context;

	public SignInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "index/signInfo";
	}

	public void requestSignInfo(ApiContextCallback callback) {
		// No params.a call is made, so the callback alone shapes the request.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
