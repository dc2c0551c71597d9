/*
 * Fetches the plan product list from plan/pdtList, either unfiltered or narrowed by company name,
 * fuzzy flag and portfolio nickname. Both methods share the same URL and the same stored context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书-产品列表
 */
public class PdtListRequest extends ApiRequest {
    private Context context;

    public PdtListRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/pdtList";
    }

    /**
     * 产品列表
     *
     * @param callback
     */
    public void queryPdtList(ApiContextCallback callback){
        // The unfiltered form sends the callback alone.
        RequestParams params = new RequestParams(callback);
        prepare(params,context);
    }


    /**
     * 计划书-产品列表的筛选接口
     *
     * insuranceCommpanyName 保险公司名字
     * isFuzzy  是否模糊查询
     * portfolioNickname 投资组合
     * @param callback
     * @param portfolioNickname
     */
    public void queryPdtListByFilter(ApiContextCallback callback, String insuranceCompanyName, String isFuzzy, String portfolioNickname){
        RequestParams params = new RequestParams(callback);
        // The key is spelled insuranceCommpanyName while the Java parameter is
        // insuranceCompanyName. The key string, not the parameter name, decides what is sent.
        params.a("insuranceCommpanyName",insuranceCompanyName);
        // isFuzzy is a string rather than a boolean, so its value goes out exactly as the caller
        // wrote it, with no normalising.
        params.a("isFuzzy",isFuzzy);
        params.a("portfolioNickname",portfolioNickname);
        prepare(params,context);
    }
}
