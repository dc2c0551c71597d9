/*
 * Builds trial-calculation parameters for productV105/policy_recalc from a product's option items.
 * Both methods put commodityCode and, when a login token is present, access_token into a
 * RequestParams bound to the callback. They then add each accepted item's id with its default
 * value and pass the result with the stored Context to prepare. recalcFromResponse walks grouped
 * items and filters groups, while recalcFromList takes a flat list as it is. When i is non-zero, a
 * birth-date item that has not been chosen produces a toast and a false return.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

import cn.finalteam.okhttpfinal.RequestParams;

public class PolicyRecalcRequest extends ApiRequest {

    private Context context;

    public PolicyRecalcRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "productV105/policy_recalc";
    }

    public boolean recalcFromResponse(ApiContextCallback apiCallback,ShiSuanListBeanResponse response, String commodityCode,String loginToken,int i) {
        RequestParams params = new RequestParams(apiCallback);
        params.a("commodityCode", commodityCode);
        // A null or empty token leaves access_token out entirely instead of passing a blank value.
        if (!TextUtils.isEmpty(loginToken)) {
            params.a("access_token", loginToken);
        }
        // With a null response, prepare is still reached, carrying only the commodity code and the
        // token.
        if (response != null) {
            //如果第一条数据是分组展示，就不需要组建参数
            for (int j = 0; j < response.getData().size(); j++) {
                ArrayList<ShiSuanBean> beans = response.getData().get(j);
                // A group whose first item is of type "分组展示" or "展示图文" ends the loop, so no later
                // group is read.
                if (beans != null && beans.size() > 0 && ("分组展示".equals(beans.get(0).getItem_type()) || "展示图文".equals(beans.get(0).getItem_type()))) {
                    break;
                }

                if (beans != null && beans.size() > 0) {
                    boolean enble = true;
                    // An item named "可售与否" with default "否" skips its whole group, and the loop
                    // moves on to the next group.
                    for (int k = 0; k < beans.size(); k++) {
                        if ("可售与否".equals(beans.get(k).getItem_name()) && "否".equals(beans.get(k).getItem_default())) {
                            enble = false;
                            break;
                        }
                    }
                    if (enble) {
                        for (int k = 0; k < beans.size(); k++) {
                            //i不为0时，出生日期必须已选择
                            if (i != 0 && !TextUtils.isEmpty(beans.get(k).getItem_id()) && (beans.get(k).getItem_id().contains("_birth_day"))){
                                if ("请选择".equals(beans.get(k).getTipStr())){
                                    ToastUtils.show(context,"请选择"+beans.get(k).getItem_name());
                                    return false;
                                }else {
                                    params.a(beans.get(k).getItem_id(), beans.get(k).getItem_default());
                                }
                            }else {
                                params.a(beans.get(k).getItem_id(), beans.get(k).getItem_default());
                            }
                        }
                    }
                }
            }
        }
        prepare(params,context);
        return true;
    }

    /**
     * Every list item is passed in order, with no group, type or sellable filtering; only the
     * birth-date check can stop the method.
     */
    public boolean recalcFromList(ApiContextCallback apiCallback, ArrayList<ShiSuanBean> paramsList, String commodityCode, String loginToken, int i) {
        RequestParams params = new RequestParams(apiCallback);
        //试算参数
        params.a("commodityCode", commodityCode);
        if (!TextUtils.isEmpty(loginToken)) {
            params.a("access_token", loginToken);
        }
        if (paramsList != null && paramsList.size() > 0) {
            for (int j = 0; j < paramsList.size(); j++) {
                //i不为0时，出生日期必须已选择
                if (i != 0 && paramsList.get(j).getItem_id().contains("_birth_day")) {
                    if ("请选择".equals(paramsList.get(j).getTipStr())) {
                        ToastUtils.show(context, "请选择" + paramsList.get(j).getItem_name());
                        return false;
                    }
                    params.a(paramsList.get(j).getItem_id(), paramsList.get(j).getItem_default());
                } else {
                    params.a(paramsList.get(j).getItem_id(), paramsList.get(j).getItem_default());
                }
            }
        }
        prepare(params, context);
        return true;
    }
}
