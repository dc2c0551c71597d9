/*
 * Builds a renewal recalculation for productV105/policy_recalc_input_renewal from the quote
 * response, the original policy detail and the chosen renewal commodity. buildParams sends the
 * optional identifiers only when they are non-empty. It then copies item id/default pairs from the
 * response's product groups into both the request and a JSONObject, which it returns after
 * prepare. A null return means a required birthday was left unpicked and nothing was prepared.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.RequestParams;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.XuBaoBackBeanResponse;
import com.dranevex.xzbx.bean.XuBaoBaoDanDetailBean;
import com.dranevex.xzbx.bean.XuBaoCommoditiesBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

/**
 * @category 代续重新计算
 */
public class RenewalPolicyRecalcRequest extends ApiRequest {

    private Context context;

    public RenewalPolicyRecalcRequest(Context context){
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "productV105/policy_recalc_input_renewal";
    }

    /**
     * A null mResponse, mDetail or mData only drops the fields taken from it; position turns on
     * the birthday check below.
     */
    public JSONObject buildParams(ApiContextCallback callback, XuBaoBackBeanResponse mResponse, XuBaoBaoDanDetailBean mDetail, XuBaoCommoditiesBean mData, String orderType, int position) {

        RequestParams params = new RequestParams(callback);

        // Mirrors every item sent from the product groups, so the caller gets the same id/default
        // pairs; a repeated item id keeps its last value here.
        JSONObject dataObject = new JSONObject();

        if (mResponse != null && !TextUtils.isEmpty(mResponse.getAccess_token())) {
            params.a("access_token", mResponse.getAccess_token());
        }

        params.a("orderType", orderType);

        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getRenewalCommodityCode())) {
                params.a("commodityCode", mData.getRenewalCommodityCode());
            }
            if (!TextUtils.isEmpty(mData.getRenewalPortfolioCode())) {
                params.a("productCode", mData.getRenewalPortfolioCode());
            }
        }

        if (mDetail != null) {
            if (!TextUtils.isEmpty(mDetail.getOrderCode())) {
                params.a("originalOrderCode", mDetail.getOrderCode());
            }
            if (!TextUtils.isEmpty(mDetail.getEffPeriodEnd())) {
                // The old policy's effective end date is sent as the renewal's ins_begin_date.
                params.a("ins_begin_date", mDetail.getEffPeriodEnd());
            }
        }

        if (mResponse != null && mResponse.getData() != null) {
            // Groups are read in order. Take four groups: [A, B]; [C, an item named 可售与否 with
            // default 否, D]; a group starting with a 分组展示 item; [E]. A and B are sent, the second
            // group is skipped whole, and the loop stops at the third, so E is never read.
            for (int j = 0; j < mResponse.getData().getProductList().size(); j++) {
                ArrayList<ShiSuanBean> beanList = mResponse.getData().getProductList().get(j);
                // 遇到分组展示项时停止收集参数
                if (beanList != null && beanList.size() > 0 && "分组展示".equals(beanList.get(0).getItem_type())) {
                    break;
                }
                boolean i = true;
                if (beanList != null && beanList.size() > 0) {
                    // 该组中存在“可售与否”为“否”的项时跳过整组
                    for (int z = 0; z < beanList.size(); z++) {
                        if ("可售与否".equals(beanList.get(z).getItem_name()) && "否".equals(beanList.get(z).getItem_default())) {
                            i = false;
                            break;
                        }
                    }
                    if (i) {
                        for (int z = 0; z < beanList.size(); z++) {
                            // With position 1, any item whose id contains _birth_day and whose tip
                            // text still reads 请选择 shows a toast naming the item. The method then
                            // returns null at once, before prepare, and drops everything collected
                            // so far.
                            if (position == 1 && beanList.get(z).getItem_id().contains("_birth_day")) {
                                if (position == 1 && "请选择".equals(beanList.get(z).getTipStr())) {
                                    ToastUtils.show(context, "请选择" + beanList.get(z).getItem_name());
                                    return null;
                                }
                                dataObject.put(beanList.get(z).getItem_id(), beanList.get(z).getItem_default());
                                params.a(beanList.get(z).getItem_id(), beanList.get(z).getItem_default());
                            } else {
                                params.a(beanList.get(z).getItem_id(), beanList.get(z).getItem_default());
                                dataObject.put(beanList.get(z).getItem_id(), beanList.get(z).getItem_default());
                            }
                        }
                    }
                }
            }
        }

        // Reached only when no birthday check returned early.
        prepare(params, context);

        return dataObject;

    }

}
