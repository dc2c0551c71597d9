/*
 * Issues a request with no extra fields to BASE_URL plus discover/getCustomerBandTools, passing a
 * RequestParams built from the callback and the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class BandToolsApi extends ApiRequest {
	private Context context;

	public BandToolsApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "discover/getCustomerBandTools";
	}

	public void requestBandTools(ApiContextCallback callback) {
		// No params.a call is made, so the callback is all the params are built from.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
