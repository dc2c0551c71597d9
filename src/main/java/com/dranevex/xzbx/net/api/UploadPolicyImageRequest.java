/*
 * Uploads a policy image to customerPolicy/uploadPolicyImg. upload passes base64Image unchanged
 * under "file", wrapped in RequestParams with the callback, and hands it with the stored Context
 * to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 上传保单图片
 */
public class UploadPolicyImageRequest extends ApiRequest {

    private Context context;

    public UploadPolicyImageRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerPolicy/uploadPolicyImg";
    }

    public void upload(ApiContextCallback callback, String base64Image) {

        RequestParams params = new RequestParams(callback);

        params.a("file", base64Image);

        prepare(params, context);
    }
}
