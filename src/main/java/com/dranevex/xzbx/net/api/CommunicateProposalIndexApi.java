/*
 * Sends a request with no extra fields to BASE_URL plus customer/getCommunicateProposalIndexText.
 * The RequestParams is built only from the callback and goes with the stored Context to the
 * inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class CommunicateProposalIndexApi extends ApiRequest {
	private Context context;

	public CommunicateProposalIndexApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "customer/getCommunicateProposalIndexText";
	}

	public void requestCommunicateProposalIndex(ApiContextCallback callback) {
		// Nothing is added beyond the callback, so repeated calls build identical params.
		RequestParams params = new RequestParams(callback);
		prepare(params,context);
	}
}
