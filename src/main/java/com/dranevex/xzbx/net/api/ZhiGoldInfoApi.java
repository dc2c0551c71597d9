/*
 * Sends a request with no extra fields to BASE_URL plus Account/getZhiGoldInfo. requestZhiGoldInfo
 * wraps the callback in RequestParams and passes it with the constructor's Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 指掌金接口
 */
public class ZhiGoldInfoApi extends ApiRequest {
	private Context context;

	public ZhiGoldInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "Account/getZhiGoldInfo";
	}

	public void requestZhiGoldInfo(ApiContextCallback callback) {
		// Nothing but the callback goes into the params, so every call builds the same request.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
