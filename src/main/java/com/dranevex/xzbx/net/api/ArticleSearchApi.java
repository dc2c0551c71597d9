/*
 * Searches articles at article/cms/search by category code, tag code and keyword, within a start
 * and end index; searchArticles prepares the request, and setCallback passes a callback on to
 * execute.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 文章搜索
 * api: article/cms/search
 */
public class ArticleSearchApi extends ApiRequest {

    private Context context;

    public ArticleSearchApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "article/cms/search";
    }

    public void searchArticles(ApiContextCallback callback, String catCode, String tagCode, String keyword, int start, int end) {
        RequestParams params = new RequestParams(callback);
        params.a("catCode", catCode);
        params.a("tagCode", tagCode);
        params.a("keyword", keyword);
        // The start and end ints are sent as decimal text, so 20 and 39 become "20" and "39"; the
        // string filters go out as given.
        params.a("start", "" + start);
        params.a("end", "" + end);
        prepare(params, context);
    }

    public void setCallback(BaseHttpRequestCallback callback) {
        execute(callback);
    }
}
