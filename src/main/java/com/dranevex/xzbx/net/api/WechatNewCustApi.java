/*
 * Requests a page of custassis/wechatNewCust under BASE_URL. requestWechatNewCust wraps the
 * callback in RequestParams, adds start and end as strings and passes them with the stored Context
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 最新的微信新客户
 */
public class WechatNewCustApi extends ApiRequest {
	private Context context;

	public WechatNewCustApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "custassis/wechatNewCust";
	}

	public void requestWechatNewCust(ApiContextCallback callback, int start, int end) {
		RequestParams params = new RequestParams(callback);
		// The ints become strings before being handed over: start 0 and end 9 give "0" and "9".
		// The range is not checked.
		params.a("start", "" + start);
		params.a("end", "" + end);
		prepare(params,context);
	}
}
