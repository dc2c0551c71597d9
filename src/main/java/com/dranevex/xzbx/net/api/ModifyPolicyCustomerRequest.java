/*
 * Sends a business flow code and a customer code to customerPolicy/modifyPolicyCustomer. request
 * builds RequestParams on the callback and passes them, with the stored Context, to the inherited
 * prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

public class ModifyPolicyCustomerRequest extends ApiRequest {
    private Context context;

    public ModifyPolicyCustomerRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerPolicy/modifyPolicyCustomer";
    }

    public void request(ApiContextCallback apiContextCallback, String businessFlowCode, String customCode) {
        RequestParams params = new RequestParams(apiContextCallback);
        params.a("businessFlowCode", businessFlowCode);
        // customCode goes out under the key customerCode, and neither code is checked for null.
        params.a("customerCode", customCode);
        prepare(params, context);
    }
}
