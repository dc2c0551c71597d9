/*
 * Submits a proposal to proposal/submit. The JiHuaShuBean is serialised to a JSON string and sent
 * together with the customer code.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import com.dranevex.xzbx.bean.JiHuaShuBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 计划书-提交计划书
 */
public class ProposalSubmitRequest extends ApiRequest {
    private Context context;

    public ProposalSubmitRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "proposal/submit";
    }

    /**
     * @param callback 回调
     * @param proposal 计划书
     * @param customerCode 客户编号
     */
    public void submitProposal(ApiContextCallback callback, JiHuaShuBean proposal, String customerCode){
        RequestParams params = new RequestParams(callback);
        // JsonUtils.toJson turns the bean into text first, so the whole proposal travels as the
        // single data value rather than as separate keys per field. The bean's own fields decide
        // what that text contains.
        String data = JsonUtils.toJson(proposal, JiHuaShuBean.class);
        params.a("data", data);
        // customerCode ties the proposal to a customer and is passed unchecked.
        params.a("customerCode",customerCode);
        prepare(params,context);
    }
}
