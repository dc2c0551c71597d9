/*
 * Serializable holder for one customer row: the customer's code and name, familyNumber and
 * policyNumber kept as strings, a profile URL, an int open flag, and the list of related members.
 * The nesting runs from this row to AllInsurancePolicyChildListBean and then to that class's
 * policy beans, so one object carries the whole customer subtree.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer row in the all-policies list.
 */
public class AllInsurancePolicyListBean implements Serializable {

    private String customerCode;
    private String customerName;
    private String familyNumber;
    private String policyNumber;
    private String wechatProfileUrl;
    /**
     * isOpen is an int, so it reads 0 until set, unlike the String fields, which read null.
     */
    private int isOpen;
    /**
     * Stored and returned by reference, never copied, so changes to the returned list change this
     * row.
     */
    private ArrayList<AllInsurancePolicyChildListBean> policyRelationModel;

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

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getWechatProfileUrl() {
        return wechatProfileUrl;
    }

    public void setWechatProfileUrl(String wechatProfileUrl) {
        this.wechatProfileUrl = wechatProfileUrl;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public ArrayList<AllInsurancePolicyChildListBean> getPolicyRelationModel() {
        return policyRelationModel;
    }

    public void setPolicyRelationModel(ArrayList<AllInsurancePolicyChildListBean> policyRelationModel) {
        this.policyRelationModel = policyRelationModel;
    }
}
