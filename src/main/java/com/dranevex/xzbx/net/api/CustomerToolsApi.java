/*
 * Sends a request with no extra fields to BASE_URL plus discover/getCustomerTools. A RequestParams
 * made from the callback and the constructor's Context are handed to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CustomerToolsApi extends ApiRequest {
	private Context context;

	public CustomerToolsApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "discover/getCustomerTools";
	}

	public void requestCustomerTools(ApiContextCallback callback) {
		// The params carry only the callback. BandToolsApi does the same for its own path.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
