/*
 * Submits a feedback message to user/addFeedBack.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 反馈意见
 */
public class FeedBackRequest extends ApiRequest{

    private Context context;

    public FeedBackRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "user/addFeedBack";
    }

    /**
     * 提交反馈意见
     * @param callback 回调
     * @param content 内容
     */
    public void addFeedBack(ApiContextCallback callback,String content){
        // The text goes under content as given. An empty or very long message is not rejected
        // here, so any length limit is outside this method.
        RequestParams params = new RequestParams(callback);
        params.a("content",content);
        prepare(params,context);
    }

}
