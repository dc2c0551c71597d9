/*
 * Requests zhp/chatrecords under BASE_URL with a start time and a start/end range.
 * requestChatRecords builds RequestParams around the callback, adds the three values and hands
 * them with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class ChatRecordsApi extends ApiRequest {
	private Context context;

	public ChatRecordsApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "zhp/chatrecords";
	}

	public void requestChatRecords(ApiContextCallback callback, String startTime, int start, int end) {
		RequestParams params = new RequestParams(callback);
		params.a("startTime", startTime);
		// start and end are handed over as ints. NewestCustListApi, RecommendUserListApi and
		// WechatNewCustApi instead turn their bounds into strings with "" + start.
		params.a("start", start);
		params.a("end", end);
		prepare(params, context);
	}
}
