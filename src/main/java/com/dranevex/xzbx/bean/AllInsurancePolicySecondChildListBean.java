/*
 * Serializable record for one policy row: codes, name, description, status and status text, two
 * customer codes and a local selection flag. Identity rests on businessFlowCode alone, which both
 * hashCode and equals read. Instances therefore act as one key in hash sets and maps whenever
 * those codes match, whatever their other fields hold. The code must be set before the bean is
 * hashed or compared, and it must not change while the bean sits in a hashed collection.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 全部保单顶部数据
 */

public class AllInsurancePolicySecondChildListBean implements Serializable{
    /**
     * businessFlowCode : WJ1234567
     * policyCode : POLICY1234
     * policyDesc : 保险置险title
     * policyName : 投保人保单
     * policyStatus : DEAL
     */

    private String businessFlowCode;
    private String policyCode;
    private String policyName;
    private String policyStatus;
    private String policyDesc;
    private String policyStatusDesc;
    /**
     * Selection flag, false until setCheck is called; it plays no part in equality, so toggling it
     * never changes the bean's hash key.
     */
    private boolean isCheck;
    private String policyCustomerCode;
    private String masterCustomerCode;


    public String getMasterCustomerCode() {
        return masterCustomerCode;
    }

    public void setMasterCustomerCode(String masterCustomerCode) {
        this.masterCustomerCode = masterCustomerCode;
    }

    public String getPolicyCustomerCode() {
        return policyCustomerCode;
    }

    public void setPolicyCustomerCode(String policyCustomerCode) {
        this.policyCustomerCode = policyCustomerCode;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPolicyStatusDesc() {
        return policyStatusDesc;
    }

    public void setPolicyStatusDesc(String policyStatusDesc) {
        this.policyStatusDesc = policyStatusDesc;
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

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public String getPolicyDesc() {
        return policyDesc;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when businessFlowCode is null.
        return this.businessFlowCode.hashCode();//businessFlowCode为对象的唯一标识
    }

    @Override
    public boolean equals(Object obj) {
        // Beans of this class compare by businessFlowCode only; for example, two rows with code A
        // but different isCheck values are equal. Any other object falls back to identity, so this
        // bean is never equal to an up-list bean, even one with the same code.
        if (obj instanceof AllInsurancePolicySecondChildListBean) {
            AllInsurancePolicySecondChildListBean info = (AllInsurancePolicySecondChildListBean) obj;
            return this.businessFlowCode.equals(info.getBusinessFlowCode());
        }
        return super.equals(obj);
    }
}
