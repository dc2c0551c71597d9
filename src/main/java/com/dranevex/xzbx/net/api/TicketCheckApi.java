/*
 * Requests zhp/checkTicket under BASE_URL for one ticket. requestTicketCheck wraps the callback in
 * RequestParams, adds ticketCode and virtualUserNumber, and passes them with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 节券验证
 */
public class TicketCheckApi extends ApiRequest {
	private Context context;

	public TicketCheckApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "zhp/checkTicket";
	}

	public void requestTicketCheck(ApiContextCallback callback, String ticketCode, String virtualUserNumber) {
		RequestParams params = new RequestParams(callback);
		// Both values go to params.a as given; neither is checked for null or empty before the
		// request is prepared.
		params.a("ticketCode",ticketCode);
		params.a("virtualUserNumber", virtualUserNumber);
		prepare(params,context);

	}
}
