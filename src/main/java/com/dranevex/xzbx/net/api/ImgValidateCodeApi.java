/*
 * Requests user/login/getImgValidateCode under BASE_URL for a mobile number.
 * requestImgValidateCode wraps the callback in RequestParams, adds mobile and passes it with the
 * stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class ImgValidateCodeApi extends ApiRequest {
	private Context context;
	public ImgValidateCodeApi(Context context) {
		this.context=context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "user/login/getImgValidateCode";
	}

	public void requestImgValidateCode(ApiContextCallback callback, String mobile) {
		RequestParams params = new RequestParams(callback);
		// The mobile value is not validated here, so its format is the caller's responsibility.
		params.a("mobile",mobile);
		prepare(params,context);
	}
}
