/*
 * Deletes several messages in one call through order/delMessageList; delete turns the id list into
 * a single value with JsonUtils and passes the params with the stored context to prepare.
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

/**
 * 根据ID批量删除消息
 * api: order/delMessageList
 */
public class DelMessageListRequest extends ApiRequest {

    private Context context;

    public DelMessageListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "order/delMessageList";
    }

    public void delete(ApiContextCallback handler, ArrayList<String> list) {
        RequestParams params = new RequestParams(handler);
        // The whole list travels as one value under key list, produced by JsonUtils.toJson with
        // List.class as the type; an empty list is still sent.
        params.a("list", JsonUtils.toJson(list, List.class));
        prepare(params, context);
    }
}
