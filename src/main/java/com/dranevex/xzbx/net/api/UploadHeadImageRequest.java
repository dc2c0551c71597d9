/*
 * Uploads a head image to user/uploadHeadImg. upload places the caller's image string under "file"
 * without checking or encoding it, and passes it with the callback and the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 上传头像
 */
public class UploadHeadImageRequest extends ApiRequest {

    private Context context;

    public UploadHeadImageRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/uploadHeadImg";
    }

    public void upload(ApiContextCallback callback,
                       String data) {

        RequestParams params = new RequestParams(callback);
        params.a("file", data);

        prepare(params, context);

    }

}
