/*
 * Requests customer/getLunarInfo under BASE_URL for one Gregorian time string. requestLunarInfo
 * builds RequestParams from the callback, adds it under gregorianTime and passes it with the
 * stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class LunarInfoApi extends ApiRequest {
	private  Context context;
	public LunarInfoApi(Context context) {
		this.context=context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "customer/getLunarInfo";
	}

	public void requestLunarInfo(ApiContextCallback callback, String gregorianTime) {
		RequestParams params = new RequestParams(callback);
		// The time string is not parsed or checked here, so its format rests with the caller.
		params.a("gregorianTime",gregorianTime);
		prepare(params,context);
	}
}
