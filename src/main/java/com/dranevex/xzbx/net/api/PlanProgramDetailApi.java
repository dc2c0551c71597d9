/*
 * Requests plan/queryPlanProgramDetail under BASE_URL for one plan program. The code and type are
 * added to a callback-built RequestParams, which goes with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class PlanProgramDetailApi extends ApiRequest {
	private Context context;

	public PlanProgramDetailApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "plan/queryPlanProgramDetail";
	}

	public void requestPlanProgramDetail(ApiContextCallback callback, String planProgramCode, String planProgramType) {
		RequestParams params = new RequestParams(callback);
		// Both values go to params.a as given, in code-then-type order, with no null or empty
		// check.
		params.a("planProgramCode",planProgramCode);
		params.a("planProgramType",planProgramType);
		prepare(params,context);
	}
}
