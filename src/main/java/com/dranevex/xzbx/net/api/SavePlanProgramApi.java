/*
 * Prepares plan/savePlanProgram from a list of family entries, plan fields and a list of report
 * templates. JsonUtils.toJson turns both lists into strings, which are passed to a under "list"
 * and "templates". The plain strings action, planCode, defaultPlanCode and planName go between
 * them, and then prepare runs with the stored Context.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.ReportTemplateListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;

/**
 * 保存保险方案
 * api: plan/savePlanProgram
 */
public class SavePlanProgramApi extends ApiRequest {

    private Context context;

    public SavePlanProgramApi(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.BASE_URL + "plan/savePlanProgram";
    }

    /**
     * Seven positional arguments, five of them Strings; mixing up planCode and defaultPlanCode
     * compiles but puts each value under the wrong key.
     */
    public void savePlanProgram(ApiContextCallback callback, ArrayList<CustomerFamilyInfoListBean> familyList, String action, String planCode, String defaultPlanCode, String planName, ArrayList<ReportTemplateListBean> templates) {
        RequestParams params = new RequestParams(callback);
        params.a("list", JsonUtils.toJson(familyList));
        params.a("action", action);
        params.a("planCode", planCode);
        params.a("defaultPlanCode", defaultPlanCode);
        params.a("planName", planName);
        params.a("templates", JsonUtils.toJson(templates));
        prepare(params, context);
    }
}
