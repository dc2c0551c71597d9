/*
 * Requests proposal/coverInfo under BASE_URL for one proposal. requestCoverInfo builds
 * RequestParams around the callback, adds proposalCode and hands it with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CoverInfoApi extends ApiRequest {

	public CoverInfoApi(Context context) {
		this.context = context;
	}

	/**
	 * The field is declared after the constructor. It has no initializer, so the constructor's
	 * assignment still stands and requestCoverInfo reads that Context.
	 */
	private Context context;

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "proposal/coverInfo";
	}

	public void requestCoverInfo(ApiContextCallback callback, String proposalCode) {
		RequestParams params = new RequestParams(callback);
		params.a("proposalCode",proposalCode);
		prepare(params,context);
	}
}
