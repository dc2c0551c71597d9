/*
 * Serializable entry for one family member, used as the element type of
 * InsurancePlanListBean.familyCustomerInfo. It carries a customer code and name, sex, age,
 * relation description and type, and a profile image link. All values are Strings, age included.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class InsurancePlanFamilyMemberListBean implements Serializable {

    private String familyCustomerCode;
    private String familyCustomerName;
    private String customerSex;
    /**
     * Text, so "9" sorts after "10" in a string comparison. Parse to int before comparing or
     * sorting ages.
     */
    private String customerAge;
    private String relationDesc;
    /**
     * Independent of relationDesc. Changing one does not update the other, so keep both in step
     * when editing.
     */
    private String relationType;
    private String wechatProfileUrl;//微信头像链接

    public String getWechatProfileUrl() {
        return wechatProfileUrl;
    }

    public void setWechatProfileUrl(String wechatProfileUrl) {
        this.wechatProfileUrl = wechatProfileUrl;
    }

    public String getFamilyCustomerCode() {
        return familyCustomerCode;
    }

    public void setFamilyCustomerCode(String familyCustomerCode) {
        this.familyCustomerCode = familyCustomerCode;
    }

    public String getFamilyCustomerName() {
        return familyCustomerName;
    }

    public void setFamilyCustomerName(String familyCustomerName) {
        this.familyCustomerName = familyCustomerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
