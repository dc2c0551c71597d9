/*
 * Sends a list of strings to order/modifyMessageList as one JSON value under the key list.
 * JsonUtils serializes the list against List.class, and the params then go with the stored Context
 * to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.okhttpfinal.RequestParams;

public class ModifyMessageListRequest extends ApiRequest {

    private Context context;

    public ModifyMessageListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "order/modifyMessageList";
    }

    public void request(ApiContextCallback callback, ArrayList<String> list) {
        RequestParams params = new RequestParams(callback);
        params.a("list", JsonUtils.toJson(list, List.class));
        prepare(params, context);
    }
}
