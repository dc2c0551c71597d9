/*
 * Requests one page of the brokerage red-packet list from redpacket/info/queryBrokerageUpList,
 * with the page bounds sent as start and end.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 分佣红包
 * 查询分佣红包列表
 */
public class BrokerageUpListRequest extends ApiRequest {

    private Context context;

    public BrokerageUpListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "redpacket/info/queryBrokerageUpList";
    }

    public void queryBrokerageUpList(ApiContextCallback callback, int start, int end){
      // The int bounds become decimal strings by concatenation, so start 0 and end 20 are sent as
      // "0" and "20". Nothing checks that start is below end.
      RequestParams params = new RequestParams(callback);
        params.a("start", start + "");
        params.a("end", end + "");
        prepare(params,context);
    }
}
