/*
 * Requests a page of user/getRecommendUserList under BASE_URL. requestRecommendUserList wraps the
 * callback in RequestParams, adds start and end as strings and passes them with the stored Context
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 获取已推荐用户列表
 */
public class RecommendUserListApi extends ApiRequest {
	private Context context;

	public RecommendUserListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "user/getRecommendUserList";
	}

	public void requestRecommendUserList(ApiContextCallback callback, int start, int end) {
		RequestParams params = new RequestParams(callback);
		// The bounds are turned into strings first, so start 10 and end 19 become "10" and "19".
		// No check is made that start is below end.
		params.a("start", "" + start);
		params.a("end", "" + end);
		prepare(params,context);
	}
}
