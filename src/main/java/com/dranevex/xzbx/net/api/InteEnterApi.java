/*
 * Sends a request with no extra fields to BASE_URL plus productV105/inteEnter. requestInteEnter
 * builds RequestParams from the callback and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class InteEnterApi extends ApiRequest {
	private Context context;
	public InteEnterApi(Context context){
		this.context=context;
	}
	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL+"productV105/inteEnter";
	}
	public void requestInteEnter(ApiContextCallback callback){
		// The params carry only the callback, as in InterZoneApi under the same productV105
		// prefix.
		RequestParams params =new RequestParams(callback);
		prepare(params,context);
	}
}
