/*
 * Registers a policy through customerPolicy/uploadPolicy. upload maps each of its five strings to
 * a server key and hands them, with the callback and the stored Context, to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 上传保单
 */
public class UploadPolicyRequest extends ApiRequest {

    private Context context;

    public UploadPolicyRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customerPolicy/uploadPolicy";
    }

    public void upload(ApiContextCallback callback, String code, String customerNo, String company, String dealCode, String pdfCode) {
        RequestParams params = new RequestParams(callback);

        // The keys differ from the argument names: code goes as "files", customerNo as
        // "customerNumber", company as "insuranceCompanyCode", dealCode as "mainCustomerNumber"
        // and pdfCode as "pdfs".
        params.a("files", code);
        params.a("customerNumber", customerNo);
        params.a("insuranceCompanyCode", company);
        params.a("mainCustomerNumber", dealCode);
        params.a("pdfs", pdfCode);

        prepare(params, context);
    }
}
