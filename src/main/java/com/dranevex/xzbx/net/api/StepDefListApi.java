/*
 * Requests comm/getStepDefList under BASE_URL for one commodity. requestStepDefList builds
 * RequestParams from the callback, adds commodityCode and hands it with the constructor's Context
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class StepDefListApi extends ApiRequest {
	private Context context;

	public StepDefListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "comm/getStepDefList";
	}

	public void requestStepDefList(ApiContextCallback callback, String commodityCode) {
		RequestParams params = new RequestParams(callback);
		// commodityCode is forwarded without a null or empty check.
		params.a("commodityCode",commodityCode);
		prepare(params,context);
	}
}
