/*
 * Serializable key pair of businessFlowCode and policyCode, built empty, from two strings, or
 * copied from a policy row. Like that row type, it hashes and compares on businessFlowCode alone.
 * A hash set of these keeps one entry per flow code, and a second add with the same code is
 * ignored.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 全部保单添加进去数据
 */

public class AllInsurancePolicyUpListBean implements Serializable{
    /**
     * businessFlowCode : mch_910000000000_1521637719438_2_301
     * policyCode : 290995804
     */

    private String businessFlowCode;
    private String policyCode;

    public AllInsurancePolicyUpListBean() {
    }

    public AllInsurancePolicyUpListBean(String businessFlowCode, String policyCode) {
        this.businessFlowCode = businessFlowCode;
        this.policyCode = policyCode;
    }

    /**
     * Copies only the two codes from the row; passing null throws NullPointerException.
     */
    public AllInsurancePolicyUpListBean(AllInsurancePolicySecondChildListBean bean) {
        this.businessFlowCode = bean.getBusinessFlowCode();
        this.policyCode = bean.getPolicyCode();
    }

    public String getBusinessFlowCode() {
        return businessFlowCode;
    }

    public void setBusinessFlowCode(String businessFlowCode) {
        this.businessFlowCode = businessFlowCode;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    @Override
    public int hashCode() {
        return this.businessFlowCode.hashCode();//businessFlowCode为对象的唯一标识
    }

    @Override
    public boolean equals(Object obj) {
        // Objects of other classes, including the row type this bean may be copied from, fall back
        // to identity comparison and so are unequal.
        if (obj instanceof AllInsurancePolicyUpListBean) {
            AllInsurancePolicyUpListBean info = (AllInsurancePolicyUpListBean) obj;
            return this.businessFlowCode.equals(info.getBusinessFlowCode());
        }
        return super.equals(obj);
    }
}
