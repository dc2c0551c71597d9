/*
 * Gathers one policy's detail response into a single object: status and message strings, customer
 * fields, picture and PDF references, a clause list and a list of sections. The sections form a
 * three-level tree: this bean holds DetailOfPolicySecondInfo entries, and each of those holds
 * DetailOfPolicyThirdInfo rows. A reader therefore walks getList() here and then each entry's own
 * getList().
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of one policy: processing status, the policy's customer, clauses and the tab sections.
 */
public class DetailOfPolicyInfoBean implements Serializable {

    private String status;
    private String msg;
    private String errorUrl;
    /**
     * isMultipleInsureds is a String, not a boolean, so any test on it is a text comparison, and
     * it reads null when never set.
     */
    private String isMultipleInsureds;
    private String customerName;
    private String customerSex;
    private String customerBirthday;
    /**
     * policyInfoPic is a list while policyInfoPdf is a single string; both getters return the
     * stored references, not copies.
     */
    private ArrayList<String> policyInfoPic;
    private String policyInfoPdf;
    /**
     * Both lists are held by reference and may be null, so a reader that iterates them without a
     * null check throws NullPointerException when the setter never ran.
     */
    private ArrayList<PolicyClauseListBean> clauseList;
    private ArrayList<DetailOfPolicySecondInfo> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public String getIsMultipleInsureds() {
        return isMultipleInsureds;
    }

    public void setIsMultipleInsureds(String isMultipleInsureds) {
        this.isMultipleInsureds = isMultipleInsureds;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerBirthday() {
        return customerBirthday;
    }

    public void setCustomerBirthday(String customerBirthday) {
        this.customerBirthday = customerBirthday;
    }

    public ArrayList<String> getPolicyInfoPic() {
        return policyInfoPic;
    }

    public void setPolicyInfoPic(ArrayList<String> policyInfoPic) {
        this.policyInfoPic = policyInfoPic;
    }

    public String getPolicyInfoPdf() {
        return policyInfoPdf;
    }

    public void setPolicyInfoPdf(String policyInfoPdf) {
        this.policyInfoPdf = policyInfoPdf;
    }

    public ArrayList<PolicyClauseListBean> getClauseList() {
        return clauseList;
    }

    public void setClauseList(ArrayList<PolicyClauseListBean> clauseList) {
        this.clauseList = clauseList;
    }

    public ArrayList<DetailOfPolicySecondInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DetailOfPolicySecondInfo> list) {
        this.list = list;
    }
}
