/*
 * Creates a calendar event for a customer through customer/createCalendarEvent: create puts the
 * customer code, day and content into params bound to the callback and passes them with the
 * context kept from construction to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 保存日历事件
 * api: customer/createCalendarEvent
 */
public class CalendarEventRequest extends ApiRequest {

    private Context context;

    public CalendarEventRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/createCalendarEvent";
    }

    /**
     * day and content go out exactly as passed; this class does no date parsing or length check.
     */
    public void create(ApiContextCallback handler, String customerCode, String day, String content) {
        RequestParams params = new RequestParams(handler);
        params.a("customerCode", customerCode);
        params.a("day", day);
        params.a("content", content);
        prepare(params, context);
    }

}
