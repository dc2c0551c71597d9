/*
 * Requests article/cms/getShareToken under BASE_URL. requestShareToken builds RequestParams from
 * the callback, adds commodity and agent fields only when they are present, and passes the result
 * with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class ShareTokenApi extends ApiRequest {
	private Context context;

	public ShareTokenApi(Context context) {
		this.context=context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "article/cms/getShareToken";
	}

	public void requestShareToken(ApiContextCallback callback, String commodityCode, String agentName, String agentMobile, String agentIntroduce) {
		RequestParams params = new RequestParams(callback);
		// commodityCode goes out under the plural key commodityCodes, and only when
		// TextUtils.isEmpty finds it neither null nor zero-length.
		if (!TextUtils.isEmpty(commodityCode)){
			params.a("commodityCodes",commodityCode);
		}
		// agentName gates all three agent fields. With a non-empty name, agentMobile and
		// agentIntroduce are added even if null or empty; with an empty name, none of the three
		// are sent.
		if (!TextUtils.isEmpty(agentName)){
			params.a("agentName",agentName);
			params.a("agentMobile",agentMobile);
			params.a("agentIntroduce",agentIntroduce);
		}
		prepare(params,context);

	}
}
