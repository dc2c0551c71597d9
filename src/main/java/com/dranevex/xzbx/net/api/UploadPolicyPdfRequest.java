/*
 * Uploads a policy PDF to customerPolicy/uploadPolicyPDF. upload has the same shape as the image
 * upload: the string named base64Image goes unchanged under "file" with the callback, and prepare
 * receives it with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 上传保单PDF
 */
public class UploadPolicyPdfRequest extends ApiRequest {

    private Context context;

    public UploadPolicyPdfRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerPolicy/uploadPolicyPDF";
    }

    public void upload(ApiContextCallback callback, String base64Image) {
        RequestParams params = new RequestParams(callback);

        params.a("file", base64Image);

        prepare(params, context);
    }
}
