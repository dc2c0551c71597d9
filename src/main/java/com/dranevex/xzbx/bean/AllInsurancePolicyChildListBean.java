/*
 * Serializable data holder for one family member under a primary customer. It pairs the member's
 * code and name with the primary customer's, and adds the relation type with its description, a
 * profile URL and the member's policy entries. Every field starts null and changes only through
 * its setter. The getter returns the stored list itself, so edits made to that list show in this
 * object.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A family member under a customer in the all-policies list, with that member's policies.
 */
public class AllInsurancePolicyChildListBean implements Serializable {

    private String customerCode;
    private String customerName;
    private String primaryCustomerCode;
    private String primaryCustomerName;
    private String relationType;
    private String relationDesc;
    private String wechatProfileUrl;
    /**
     * Each entry is an AllInsurancePolicySecondChildListBean; a null list means no policies were
     * ever set.
     */
    private ArrayList<AllInsurancePolicySecondChildListBean> policyInfoModel;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrimaryCustomerCode() {
        return primaryCustomerCode;
    }

    public void setPrimaryCustomerCode(String primaryCustomerCode) {
        this.primaryCustomerCode = primaryCustomerCode;
    }

    public String getPrimaryCustomerName() {
        return primaryCustomerName;
    }

    public void setPrimaryCustomerName(String primaryCustomerName) {
        this.primaryCustomerName = primaryCustomerName;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }

    public String getWechatProfileUrl() {
        return wechatProfileUrl;
    }

    public void setWechatProfileUrl(String wechatProfileUrl) {
        this.wechatProfileUrl = wechatProfileUrl;
    }

    public ArrayList<AllInsurancePolicySecondChildListBean> getPolicyInfoModel() {
        return policyInfoModel;
    }

    /**
     * Stores the list reference as passed, without copying it.
     */
    public void setPolicyInfoModel(ArrayList<AllInsurancePolicySecondChildListBean> policyInfoModel) {
        this.policyInfoModel = policyInfoModel;
    }
}
