/*
 * Requests proposal/makeinfo under BASE_URL for one commodity. requestMakeInfo wraps the callback
 * in RequestParams, adds commodityCode and hands it with the constructor's Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class MakeInfoApi extends ApiRequest {
	private Context context;

	public MakeInfoApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "proposal/makeinfo";
	}

	public void requestMakeInfo(ApiContextCallback callback, String commodityCode) {
		RequestParams params = new RequestParams(callback);
		// commodityCode is forwarded unchecked, so null or empty values reach prepare.
		params.a("commodityCode",commodityCode);
		prepare(params,context);
	}
}
