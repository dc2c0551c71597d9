/*
 * Asks the customer/queryCalendarEventByDay path for the calendar events of one day, which is
 * passed under the key day.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 日历
 * 按日期查询日历事件
 */
public class CalendarEventByDayRequest extends ApiRequest{

    private Context context;

    public CalendarEventByDayRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customer/queryCalendarEventByDay";
    }

    /**
     *
     * @param callback
     * @param day 日期
     */
    public void queryCalendarEventByDay(ApiContextCallback callback,String day){
        // The day string is sent exactly as the caller formats it. Nothing here parses or
        // validates it, so the caller decides the date format that reaches the request.
        RequestParams params = new RequestParams(callback);
        params.a("day",day);
        prepare(params,context);
    }
}
