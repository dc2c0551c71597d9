/*
 * Builds an image upload for the zhp/addImg endpoint under ApiConfig.baseUrl. addImage wraps the
 * caller's callback in RequestParams and hands them, with the Context kept by the constructor, to
 * the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 新增图片接口
 */
public class AddImageRequest extends ApiRequest {

    private Context context;

    public AddImageRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "zhp/addImg";
    }

    public void addImage(ApiContextCallback callback,
                      String file) {

        RequestParams params = new RequestParams(callback);

        // The caller's string goes in unchanged under the key "file"; nothing here encodes or
        // checks it.
        params.a("file", file);

        prepare(params, context);

    }

}
