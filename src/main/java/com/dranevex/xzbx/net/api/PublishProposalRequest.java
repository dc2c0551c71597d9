/*
 * Publishes a proposal through proposal/publish. JsonUtils serializes the whole JiHuaShuUpBean
 * into a single "data" string, which is the only field passed through RequestParams to prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.bean.JiHuaShuUpBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

/**
 * @category 投保建议书发布
 */
public class PublishProposalRequest extends ApiRequest {

    /**
     * Kept only to be handed to prepare on each publish call.
     */
    private Context context;

    public PublishProposalRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "proposal/publish";
    }

    public void publish(ApiContextCallback callback,
                        JiHuaShuUpBean data) {

        RequestParams params = new RequestParams(callback);

        params.a("data", JsonUtils.toJson(data, JiHuaShuUpBean.class));

        prepare(params, context);

    }

}
