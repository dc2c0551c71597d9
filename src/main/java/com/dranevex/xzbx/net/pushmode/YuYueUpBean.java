/*
 * Serializable request body bundling a commodity code, the insured person's name, ID number and
 * mobile, plus a ShiSuanListBeanResponse under policy_recalc. Every accessor is a plain get/set
 * pair with no checks, so empty or null values pass through as given.
 */
package com.dranevex.xzbx.net.pushmode;

import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;

import java.io.Serializable;

public class YuYueUpBean implements Serializable{

   private String commodityCode;
   private  String insureName;
   private  String insureIdno;
   private String insureMobile;
   /**
    * Holds a whole ShiSuanListBeanResponse, so Java serialization of this bean also needs that
    * object to be Serializable when it is non-null.
    */
   private ShiSuanListBeanResponse policy_recalc;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getInsureMobile() {
        return insureMobile;
    }

    public String getInsureIdno() {
        return insureIdno;
    }

    public void setInsureIdno(String insureIdno) {
        this.insureIdno = insureIdno;
    }

    public void setInsureMobile(String insureMobile) {
        this.insureMobile = insureMobile;
    }

    public ShiSuanListBeanResponse getPolicy_recalc() {
        return policy_recalc;
    }

    public void setPolicy_recalc(ShiSuanListBeanResponse policy_recalc) {
        this.policy_recalc = policy_recalc;
    }
}
