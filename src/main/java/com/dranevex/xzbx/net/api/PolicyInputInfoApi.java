/*
 * Requests product/policy_input_info under BASE_URL for one commodity. requestPolicyInputInfo
 * wraps the callback in RequestParams, adds commodityCode, passes it with the stored Context to
 * prepare and then returns a flag.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 出单录入
 */
public class PolicyInputInfoApi extends ApiRequest {
	private Context context;

	public PolicyInputInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "product/policy_input_info";
	}

	public boolean requestPolicyInputInfo(ApiContextCallback callback, String commodityCode) {
		RequestParams params = new RequestParams(callback);
		params.a("commodityCode",commodityCode);
		prepare(params,context);
		// true is returned on every call that gets past prepare, so the value says nothing about
		// how the request turned out.
		return true;
	}
}
