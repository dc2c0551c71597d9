/*
 * Prepares customer/removeCalendarEvent for one event, passing its id to a under "id" before
 * prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 删除提醒
 * api: customer/removeCalendarEvent
 */
public class RemoveEventApi extends ApiRequest {

    private Context context;

    public RemoveEventApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customer/removeCalendarEvent";
    }

    /**
     * The id arrives as a String and is passed on unchanged, so any numeric id must be converted
     * by the caller.
     */
    public void removeEvent(ApiContextCallback callback, String id) {
        RequestParams params = new RequestParams(callback);
        params.a("id", id);
        prepare(params, context);
    }
}
