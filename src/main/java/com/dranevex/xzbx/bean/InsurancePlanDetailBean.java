/*
 * Serializable detail record of one plan. It holds plan codes, title, type values, product number,
 * total premium and creation time, plus a list of CustomerFamilyInfoListBean entries. Every scalar
 * field is a String, totalPrem included, unlike InsurancePlanListBean, where totalPrem is an int.
 * Values move in and out only through plain getters and setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  这个是家庭方案详情
 */
public class InsurancePlanDetailBean implements Serializable {
    private String createTime;
    /**
     * The getter returns this same list, not a copy, so changes made through it change this bean.
     * It is null until set.
     */
    private ArrayList<CustomerFamilyInfoListBean> customerfoList;
    private String mainType;
    private String planProgramCode;
    /**
     * Stored beside planProgramCode with no rule linking the two here.
     */
    private String planProgramDefaultCode;
    private String planProgramTitle;
    private String planProgramType;
    private String productNumber;
    /**
     * Text here, so parse it before arithmetic. The list bean keeps the same name as an int.
     */
    private String totalPrem;

    public String getPlanProgramDefaultCode() {
        return planProgramDefaultCode;
    }

    public void setPlanProgramDefaultCode(String planProgramDefaultCode) {
        this.planProgramDefaultCode = planProgramDefaultCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<CustomerFamilyInfoListBean> getCustomerfoList() {
        return customerfoList;
    }

    public void setCustomerfoList(ArrayList<CustomerFamilyInfoListBean> customerfoList) {
        this.customerfoList = customerfoList;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getPlanProgramCode() {
        return planProgramCode;
    }

    public void setPlanProgramCode(String planProgramCode) {
        this.planProgramCode = planProgramCode;
    }

    public String getPlanProgramTitle() {
        return planProgramTitle;
    }

    public void setPlanProgramTitle(String planProgramTitle) {
        this.planProgramTitle = planProgramTitle;
    }

    public String getPlanProgramType() {
        return planProgramType;
    }

    public void setPlanProgramType(String planProgramType) {
        this.planProgramType = planProgramType;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getTotalPrem() {
        return totalPrem;
    }

    public void setTotalPrem(String totalPrem) {
        this.totalPrem = totalPrem;
    }

}
