/*
 * Uploads a WeChat QR code image to user/uploadWechatQR. upload sends the wxQRcode string
 * unchanged under "file" along with the callback, then passes these with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 上传微信二维码
 */
public class UploadWechatQrRequest extends ApiRequest {

    private Context context;

    public UploadWechatQrRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/uploadWechatQR";
    }

    public void upload(ApiContextCallback callback, String wxQRcode) {

        RequestParams params = new RequestParams(callback);
        params.a("file", wxQRcode);

        prepare(params, context);

    }
}
