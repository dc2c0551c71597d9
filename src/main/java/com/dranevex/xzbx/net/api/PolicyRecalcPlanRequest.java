/*
 * Builds trial-calculation parameters for plan/policy_recalc_plan. Both public methods put the
 * insured's birthday and gender and the holder's birthday and sex into a RequestParams bound to
 * the callback, making sure each sex text ends in "性". They then turn portfolios into JSON objects
 * through buildPortfolioJson, serialise the list under pdtList and pass it with the stored Context
 * to prepare. submitPlanForCustomer covers every portfolio of a family member, while
 * submitPlanForPortfolio covers one portfolio and merges its item values in.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 提交保险规划，试算
 */
public class PolicyRecalcPlanRequest extends ApiRequest {

    private Context context;

    public PolicyRecalcPlanRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "plan/policy_recalc_plan";
    }

    public boolean submitPlanForCustomer(ApiContextCallback apiCallback, CustomerFamilyInfoListBean customerFamilyInfoListBean,
                                         String sex, String holderBirthDay){
        RequestParams params = new RequestParams(apiCallback);
        //试算参数
        params.a("birthday",customerFamilyInfoListBean.getCustomerBirthday());
        // The code appends "性" only when it is missing: "男" becomes "男性", and "男性" stays as it is.
        // The holder sex below follows the same rule.
        String sexTmp=customerFamilyInfoListBean.getCustomerSex();
        if(!sexTmp.endsWith("性")){
            sexTmp=sexTmp+"性";
        }
        params.a("gender",sexTmp);
        params.a("holder_birth_day",holderBirthDay);
        if(!sex.endsWith("性")){
            sex=sex+"性";
        }
        params.a("holder_sex",sex);

        // A member without portfolios returns false before prepare is called, so the fields
        // already put into params go nowhere.
        if(customerFamilyInfoListBean.getPortfolioInfoList()==null||customerFamilyInfoListBean.getPortfolioInfoList().size()==0){
            return false;
        }
        ArrayList<JSONObject> pdtListStr=new ArrayList<>();

        for(int i=0;i<customerFamilyInfoListBean.getPortfolioInfoList().size();i++){
            // forJson is true here, so buildPortfolioJson skips the item walk. Each object holds
            // isDefault, portfolioCode, re_calc "0", and the pre-order code when that code is not
            // empty.
            pdtListStr.add(buildPortfolioJson(true, customerFamilyInfoListBean.getPortfolioInfoList().get(i).getPortfolio(),
                    customerFamilyInfoListBean.getPortfolioInfoList().get(i).getIsDefault(), customerFamilyInfoListBean.getPortfolioInfoList().get(i).getPortfolioCode(),
                    customerFamilyInfoListBean.getPortfolioInfoList().get(i).getPreOrderCode(),sex,holderBirthDay));
        }

        // The list becomes one JSON array string, with one object per portfolio in list order.
        params.a("pdtList",JsonUtils.toJson(pdtListStr,List.class));
        prepare(params,context);
        return true;
    }

    public boolean submitPlanForPortfolio(ApiContextCallback apiCallback, String birthday, String sex,
                                          InsurancePlanProductListBean planProductListBean, final String holderSex, String holderBirthDay){
        RequestParams params = new RequestParams(apiCallback);
        //试算参数
        params.a("birthday",birthday);
        if(sex.endsWith("性")){
            params.a("gender",sex);
        }else{
            params.a("gender",sex+"性");
        }
        params.a("holder_birth_day",holderBirthDay);
        String holderSexTmp=holderSex;
        if(!holderSex.endsWith("性")){
            holderSexTmp=holderSex+"性";
        }
        params.a("holder_sex",holderSexTmp);

        String preOrderCode=planProductListBean.getPreOrderCode();
        // When the portfolio has no items, the pre-order code is blanked, and buildPortfolioJson
        // leaves blank codes out.
        if(planProductListBean.getPortfolio()==null||planProductListBean.getPortfolio().size()==0){
            preOrderCode="";
        }

        ArrayList<JSONObject> list = new ArrayList<>();
        list.add(buildPortfolioJson(false,planProductListBean.getPortfolio(),
                planProductListBean.getIsDefault(),planProductListBean.getPortfolioCode(),preOrderCode,holderSexTmp,holderBirthDay));
        params.a("pdtList", JsonUtils.toJson(list, List.class));
        prepare(params,context);
        // Returns true on every path, unlike submitPlanForCustomer.
        return true;
    }

    private JSONObject buildPortfolioJson(boolean forJson, ArrayList<ArrayList<ShiSuanBean>> portfolio, int isDefault,
                                          String portfolioCode, String preOrderCode, String holderSex, String holderBirthDay) {
        JSONObject map = new JSONObject();
        map.put("isDefault", isDefault + "");
        map.put("portfolioCode", portfolioCode);
        String re_calc="0";

        // Only a non-empty portfolio with forJson false is walked; that path drops preOrderCode
        // and sets re_calc to "1".
        if (!forJson && portfolio != null && portfolio.size() > 0) {
            preOrderCode=null;
            re_calc="1";
            //如果第一条数据是分组展示，就不需要组建参数
            for (int j = 0; j < portfolio.size(); j++) {
                ArrayList<ShiSuanBean> beans = portfolio.get(j);
                // A group whose first item is of type "分组展示" or "展示图文" ends the whole walk, so no
                // later group is read.
                if (beans != null && beans.size() > 0 && ("分组展示".equals(beans.get(0).getItem_type()) || "展示图文".equals(beans.get(0).getItem_type()))) {
                    break;
                }

                if (beans != null && beans.size() > 0) {
                    boolean enble = true;
                    for (int k = 0; k < beans.size(); k++) {
                        // A single item named "可售与否" with default "否" skips its whole group. For
                        // example, with groups A, B (flagged) and C, only the values from A and C
                        // are put.
                        if ("可售与否".equals(beans.get(k).getItem_name()) && "否".equals(beans.get(k).getItem_default())) {
                            enble = false;
                            break;
                        }
                    }
                    if (enble) {
                        for (int k = 0; k < beans.size(); k++) {
                            // Item ids become keys and their defaults become values; if an id
                            // repeats, the last value put is kept.
                            map.put(beans.get(k).getItem_id(), beans.get(k).getItem_default());
                        }
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(preOrderCode)){
            map.put("preOrderCode", preOrderCode);
        }
        map.put("re_calc", re_calc);
        return map;
    }
}
