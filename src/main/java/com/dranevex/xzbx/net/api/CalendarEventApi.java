/*
 * Asks customer/queryCalendarEventByMonth under BASE_URL for one month. requestCalendarEvents
 * wraps the callback in RequestParams, adds the month string and passes it with the constructor's
 * Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CalendarEventApi extends ApiRequest {
	private Context context;

	public CalendarEventApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "customer/queryCalendarEventByMonth";
	}

	public void requestCalendarEvents(ApiContextCallback callback, String month) {
		RequestParams params = new RequestParams(callback);
		// The month string is not checked or reformatted here, so its format is whatever the
		// caller supplies.
		params.a("month",month);
		prepare(params,context);
	}
}
