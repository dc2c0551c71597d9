/*
 * Pages through proposals at proposal/list for one commodity code.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书-获得计划书列表
 */
public class ProposalListRequest extends ApiRequest {
    private Context context;

    public ProposalListRequest(Context context){
        this.context = context;
    }
    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "proposal/list";
    }

    /**
     * 计划书列表
     * @param callback 回调
     * @param start 开始位置
     * @param end 结束位置
     * @param commodityCode 商品代码
     */
    public void queryProposalList(ApiContextCallback callback, int start, int end, String commodityCode){
        RequestParams params = new RequestParams(callback);
        // Bounds go out as strings, so start 0 and end 14 become "0" and "14". No check keeps them
        // in order.
        params.a("start",start + "");
        params.a("end",end + "");
        // commodityCode is always sent with no empty check, unlike the optional orderType in the
        // order request.
        params.a("commodityCode",commodityCode);
        prepare(params,context);
    }
}
