/*
 * Sends a request with no extra fields to BASE_URL plus Account/getIncomeType. A RequestParams
 * built from the callback goes with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class IncomeTypeApi extends ApiRequest {
	private Context context;

	public IncomeTypeApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "Account/getIncomeType";
	}

	public void requestIncomeType(ApiContextCallback callback) {
		// No params.a call is made, so the callback alone shapes the request.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
