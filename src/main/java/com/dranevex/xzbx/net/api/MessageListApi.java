/*
 * Sends a request with no extra fields to BASE_URL plus order/getMessageList. requestMessageList
 * builds a RequestParams from the callback and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class MessageListApi extends ApiRequest {
	private Context context;

	public MessageListApi(Context context) {
		this.context=context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "order/getMessageList";
	}

	public void requestMessageList(ApiContextCallback callback) {
		// Only the callback goes into the params.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
