/*
 * Submits the communication entry points recorded for one customer's proposal to
 * customer/submitCommunicateProposalOption. submit copies the customer code and the three option
 * strings under keys that match their parameter names, then hands them with the stored Context to
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 投保建议沟通切入点提交
 */
public class SubmitCommunicateOptionRequest extends ApiRequest {

    private Context context;

    public SubmitCommunicateOptionRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/submitCommunicateProposalOption";
    }

    public void submit(ApiContextCallback callback, String customerCode, String commonVocabulary, String appearance, String intuitiveFeel) {

        RequestParams params = new RequestParams(callback);

        // None of the four values is checked for null or empty before being passed.
        params.a("customerCode", customerCode);
        params.a("commonVocabulary", commonVocabulary);
        params.a("appearance", appearance);
        params.a("intuitiveFeel", intuitiveFeel);

        prepare(params, context);

    }

}
