/*
 * Submits a quick proposal for one commodity. submit copies the commodity, pre-order and customer
 * fields into RequestParams, serializes the insured person as JSON, and hands everything with the
 * stored Context to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.bean.SimplePlanUserBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

/**
 * @category 提交快速投保建议书
 */
public class EasyProposalSubmitRequest extends ApiRequest {

    private Context context;

    public EasyProposalSubmitRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "product/easyProposalSubmit";
    }

    public void submit(ApiContextCallback callback,
                       String comodityCode, String commodityName,
                       String preOrderCode,
                       String customerName, String customerNo,
                       SimplePlanUserBean planUser) {
        RequestParams params = new RequestParams(callback);

        params.a("commodityCode", comodityCode);
        params.a("commodityName", commodityName);
        params.a("preOrderCode", preOrderCode);
        params.a("customerName", customerName);
        // The customerNo argument travels under the key "customerNumber", not "customerNo".
        params.a("customerNumber", customerNo);
        // planUser is not sent field by field; JsonUtils turns the whole SimplePlanUserBean into
        // one JSON string under "userInfo".
        params.a("userInfo", JsonUtils.toJson(planUser, SimplePlanUserBean.class));

        prepare(params, context);

    }
}
