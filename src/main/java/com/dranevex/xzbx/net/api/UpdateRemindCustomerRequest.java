/*
 * Updates a reminder customer's profile through customer/updateRemindCustomer. update always sends
 * customerId. It adds each of the area, income, marriage, child and parent fields only when that
 * field holds text, and adds the tag list as JSON when the list exists, so one call can change
 * some fields and omit the rest.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 更新客户信息
 */
public class UpdateRemindCustomerRequest extends ApiRequest {

    private Context context;

    public UpdateRemindCustomerRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "customer/updateRemindCustomer";
    }

    public void update(ApiContextCallback callback,
                                  String customerId,
                                  String area, String income,
                                  String isMarriage, String hasChild, String hasParent,
                                  ArrayList<String> tags) {

        RequestParams params = new RequestParams(callback);

        params.a("customerId", customerId);

        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out of
        // the request.
        if (!TextUtils.isEmpty(area)) {
            params.a("customerArea", area);
        }

        if (!TextUtils.isEmpty(income)) {
            params.a("customerIncome", income);
        }

        if (!TextUtils.isEmpty(isMarriage)) {
            params.a("isMarriage", isMarriage);
        }

        if (!TextUtils.isEmpty(hasChild)) {
            params.a("isHaveChild", hasChild);
        }

        if (!TextUtils.isEmpty(hasParent)) {
            // hasParent goes out under the key "isHavaOldMan", and hasChild under "isHaveChild".
            params.a("isHavaOldMan", hasParent);
        }

        // Only null is tested, so an empty tag list is still serialized and sent.
        if (tags != null) {
            params.a("characteristics", JsonUtils.toJson(tags, List.class));
        }

        prepare(params, context);

    }

}
