/*
 * Requests a page of custassis/newestCustList under BASE_URL. requestNewestCustList wraps the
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
 * 最新客户信息接口
 */
public class NewestCustListApi extends ApiRequest {
	private Context context;

	public NewestCustListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "custassis/newestCustList";
	}

	public void requestNewestCustList(ApiContextCallback callback, int start, int end) {
		RequestParams params = new RequestParams(callback);
		// The int bounds become strings before they are handed over: start 0 and end 20 give "0"
		// and "20", and a negative such as -1 gives "-1" unchecked.
		params.a("start", "" + start);
		params.a("end", "" + end);
		prepare(params,context);
	}
}
