/*
 * Requests user/register/getVoiceVerifyCode under BASE_URL for a mobile number.
 * requestVoiceVerifyCode wraps the callback in RequestParams, adds mobile and codeType, and passes
 * them with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class VoiceVerifyCodeApi extends ApiRequest {
	private Context context;

	public VoiceVerifyCodeApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "user/register/getVoiceVerifyCode";
	}

	public void requestVoiceVerifyCode(ApiContextCallback callback, String mobile, String codeType) {
		RequestParams params = new RequestParams(callback);
		// The keys match those in VerifyCodeApi, and the values are forwarded as given, with no
		// null or empty check.
		params.a("mobile", mobile);
		params.a("codeType", codeType);
		prepare(params,context);
	}
}
