/*
 * Links a customer to a family member through customer/family/addCustomerFamily/old. request puts
 * both customer codes and the relation type into RequestParams built on the callback, then hands
 * them and the constructor's Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 添加家人关系
 */
public class AddCustomerFamilyRequest extends ApiRequest {
    private Context context;

    public AddCustomerFamilyRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customer/family/addCustomerFamily/old";
    }

    /**
     * Arguments are forwarded without any check, and the second code goes out under
     * familyCustomerCode, not under its parameter name.
     */
    public void request(ApiContextCallback callback, String customCode, String familyCustomCode, String relaType) {
        /**
         * familyCustomerCode	准客户家人code
         */
        RequestParams params = new RequestParams(callback);
        params.a("customerCode", customCode);
        params.a("familyCustomerCode", familyCustomCode);
        params.a("relationType", relaType);
        prepare(params, context);
    }
}
