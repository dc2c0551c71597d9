/*
 * Sends a request with no extra fields to BASE_URL plus productV105/interZone. A callback-built
 * RequestParams and the constructor's Context are handed to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class InterZoneApi extends ApiRequest {
	private Context context;
	public InterZoneApi(Context context){
		this.context=context;
	}
	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL+"productV105/interZone";
	}

	public void requestInterZone(ApiContextCallback callback){
		// Nothing but the callback goes into the params.
		RequestParams params=new RequestParams(callback);
		prepare(params,context);
	}
}
