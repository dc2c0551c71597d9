/*
 * Prepares customer/family/removeCustomerFamily for one familyCode. The code is passed to a, and
 * then the params and the constructor's Context are handed to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * 解除家庭关系
 * api: customer/family/removeCustomerFamily
 */
public class RemoveCustomerFamilyApi extends ApiRequest {

    private Context context;

    public RemoveCustomerFamilyApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customer/family/removeCustomerFamily";
    }

    /**
     * familyCode is not checked here; a null or empty code is passed along unchanged.
     */
    public void removeCustomerFamily(ApiContextCallback callback, String familyCode) {
        RequestParams params = new RequestParams(callback);
        params.a("familyCode", familyCode);
        prepare(params, context);
    }
}
