/*
 * Changes one contact field through user/modifyUserContactInfo; modify sends exactly one value and
 * lets the caller choose its key.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

/**
 * @category 用户联系方式修改
 */
public class ModifyContactInfoRequest extends ApiRequest {

    private Context context;

    public ModifyContactInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "user/modifyUserContactInfo";
    }

    public void modify(ApiContextCallback callback,
                       String modifyType,
                       String value) {

        RequestParams params = new RequestParams(callback);

        // modifyType becomes the parameter name itself, so the caller must pass the exact key the
        // server expects, and each call carries one field.
        params.a(modifyType, value);

        prepare(params, context);

    }

}
