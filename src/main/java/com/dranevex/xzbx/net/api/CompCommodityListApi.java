/*
 * Requests product/getCompCommodityListNew under BASE_URL for one commodity code.
 * requestCompCommodityList wraps the callback in RequestParams, adds exCommodityCode and passes it
 * with the constructor's Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CompCommodityListApi extends ApiRequest {
	private Context context;

	public CompCommodityListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "product/getCompCommodityListNew";
	}

	public void requestCompCommodityList(ApiContextCallback callback, String exCommodityCode) {
		RequestParams params = new RequestParams(callback);
		// exCommodityCode is forwarded unchecked, so a null or empty code reaches prepare as is.
		params.a("exCommodityCode",exCommodityCode);
		prepare(params,context);
	}
}
