/*
 * Requests Account/getIncomeTrailByBrokerageBillNumber under BASE_URL for one bill.
 * requestIncomeTrail wraps the callback in RequestParams, adds brokerageBillNumber and passes it
 * with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class IncomeTrailApi extends ApiRequest {
	private Context context;

	public IncomeTrailApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "Account/getIncomeTrailByBrokerageBillNumber";
	}

	public void requestIncomeTrail(ApiContextCallback callback, String brokerageBillNumber) {
		RequestParams params = new RequestParams(callback);
		// The bill number is forwarded as given, with no check for null or empty.
		params.a("brokerageBillNumber", brokerageBillNumber);
		prepare(params,context);
	}
}
