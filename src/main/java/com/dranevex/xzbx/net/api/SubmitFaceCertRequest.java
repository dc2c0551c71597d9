/*
 * Submits a face certification to certificate/submitCertOfFace. submitFaceCert maps the name, ID
 * card, region codes, an image string and a copy flag onto server keys in a RequestParams bound to
 * the callback, then passes it with the stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class SubmitFaceCertRequest extends ApiRequest {

    private Context context;

    public SubmitFaceCertRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "certificate/submitCertOfFace";
    }

    public void submitFaceCert(ApiContextCallback apiCallback, String realName, String idCard,
                               String provinceCode, String cityCode, String image,
                               String isCopy) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("realname", realName);
        // The argument names differ from the keys: realName becomes "realname", idCard becomes
        // "certiCard", provinceCode becomes "province", and cityCode becomes "city".
        params.a("certiCard", idCard);
        params.a("province", provinceCode);
        params.a("city", cityCode);
        // The image is passed as a String under "file", not as a file object.
        params.a("file", image);
        params.a("isCopy", isCopy);
        prepare(params, context);
    }

}
