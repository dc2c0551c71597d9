/*
 * Sends edited customer data to customerCenter/modifyCustomer. It serializes the whole
 * CustomerListBean to JSON through JsonUtils and sends it as one customerData value, then passes
 * the params with the stored Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 编辑客户资料
 */
public class ModifyCustomerRequest extends ApiRequest {
    private Context context;

    public ModifyCustomerRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "customerCenter/modifyCustomer";
    }


    public void request(ApiContextCallback callback, CustomerListBean customerListBean) {
        RequestParams params = new RequestParams(callback);

        // The whole bean goes as a single JSON string, not as separate keys per field.
        params.a("customerData", JsonUtils.toJson(customerListBean, CustomerListBean.class));
        prepare(params, context);
    }
}
