/*
 * Uploads an ID card image to fastWithdrawalsUser/uploadIdCardsImg, sending the image string as
 * "file" and the int type as "code".
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 身份证证件上传
 */
public class UploadIdCardImageRequest extends ApiRequest {

    private Context context;

    public UploadIdCardImageRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "fastWithdrawalsUser/uploadIdCardsImg";
    }

    public void upload(ApiContextCallback callback, int type, String imgString) {
        RequestParams params = new RequestParams(callback);

        // The int becomes its decimal text, so type 2 is sent as "2".
        params.a("code", "" + type);
        params.a("file", imgString);

        prepare(params, context);
    }

}
