/*
 * Requests article/cms/groupTagList under BASE_URL for one group. requestGroupTagList builds
 * RequestParams from the callback, adds groupCode and hands it with the constructor's Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class GroupTagListApi extends ApiRequest {
	private Context context;
	public GroupTagListApi(Context context){
		this.context=context;
	}
	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL+"article/cms/groupTagList";
	}

	public void requestGroupTagList(ApiContextCallback callback, String groupCode) {
		RequestParams params = new RequestParams(callback);
		// groupCode is passed through as given, so an empty string is sent rather than left out.
		params.a("groupCode",groupCode);
		prepare(params,context);
	}
}
