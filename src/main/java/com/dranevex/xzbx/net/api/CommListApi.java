/*
 * Requests comm/getCommList under BASE_URL for one customer. requestCommList wraps the callback in
 * RequestParams, adds customerSrc and customerNumber, and passes them with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CommListApi extends ApiRequest {
	private Context context;

	public CommListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "comm/getCommList";
	}

	public void requestCommList(ApiContextCallback callback, String customerSrc, String customerNumber) {
		RequestParams params = new RequestParams(callback);
		// Both values are handed over as given, with no null or empty check before the call.
		params.a("customerSrc",customerSrc);
		params.a("customerNumber",customerNumber);
		prepare(params,context);
	}
}
