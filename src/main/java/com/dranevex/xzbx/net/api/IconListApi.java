/*
 * Sends a request with no extra fields to BASE_URL plus zhp/iconList. A RequestParams built from
 * the callback goes with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class IconListApi extends ApiRequest {
	private  Context context;
	public IconListApi(Context context) {
		this.context=context;
	}
	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "zhp/iconList";
	}

	public void requestIconList(ApiContextCallback callback) {
		// No values are added, so the callback is all the params carry.
		RequestParams params = new RequestParams(callback);
		prepare(params, context);
	}
}
