/*
 * Requests product/tagGroupList under BASE_URL. requestTagGroupList builds RequestParams from the
 * callback, adds a fixed groupType and passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 功能描述：标签分组列表
 */
public class TagGroupListApi extends ApiRequest {
	private Context context;

	public TagGroupListApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "product/tagGroupList";
	}

	public void requestTagGroupList(ApiContextCallback callback) {
		RequestParams params = new RequestParams(callback);
		// groupType is a literal, so every call asks for the same grouping and the method needs no
		// argument beyond the callback.
		params.a("groupType", "tag_group_show:com");
		prepare(params,context);
	}
}
