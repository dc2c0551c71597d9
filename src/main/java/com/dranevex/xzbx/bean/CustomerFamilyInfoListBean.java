/*
 * Serializable, cloneable holder for one family member. It keeps identity and relation fields,
 * sex, age and birthday as strings, a creation date, a WeChat nickname and profile URL, and a list
 * of InsurancePlanProductListBean products. The load and keYongSize fields hold state set through
 * setters, not derived from the list. clone gives the copy its own list of cloned products, while
 * strings and the two primitive fields are copied by super.clone as they are.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A family member of a customer, with the products planned for them.
 */
public class CustomerFamilyInfoListBean implements Serializable, Cloneable {

    private String familyCode;
    private String familyCustomerCode;
    private String familyCustomerName;
    private String relationType;
    private String relationDesc;
    private String customerSex;
    private String customerAge;
    private String customerBirthday;
    private String createDate;
    private String wechatNickname;
    private String wechatProfileUrl;
    private ArrayList<InsurancePlanProductListBean> portfolioInfoList;
    /**
     * A plain boolean that defaults to false; nothing in this class changes it except setLoad.
     */
    private boolean load;
    /**
     * Stored separately and never recomputed from portfolioInfoList, so it can differ from the
     * list's size.
     */
    private int keYongSize;

    public String getFamilyCode() {
        return familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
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

    public String getCustomerBirthday() {
        return customerBirthday;
    }

    public void setCustomerBirthday(String customerBirthday) {
        this.customerBirthday = customerBirthday;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getWechatProfileUrl() {
        return wechatProfileUrl;
    }

    public void setWechatProfileUrl(String wechatProfileUrl) {
        this.wechatProfileUrl = wechatProfileUrl;
    }

    public ArrayList<InsurancePlanProductListBean> getPortfolioInfoList() {
        return portfolioInfoList;
    }

    public void setPortfolioInfoList(ArrayList<InsurancePlanProductListBean> portfolioInfoList) {
        // Stores the given list by reference; clone is what breaks that sharing for copies.
        this.portfolioInfoList = portfolioInfoList;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public int getKeYongSize() {
        return keYongSize;
    }

    public void setKeYongSize(int keYongSize) {
        this.keYongSize = keYongSize;
    }

    /**
     * Copies the member together with its product list; each product is cloned, so editing the
     * copy's products leaves the original untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so at this point the copy and this object
        // share one product list.
        CustomerFamilyInfoListBean copy = (CustomerFamilyInfoListBean) super.clone();
        // A null list stays null in the copy, since super.clone already copied that null.
        if (portfolioInfoList != null) {
            ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
            for (InsurancePlanProductListBean product : portfolioInfoList) {
                // Null entries stay null, so the copy keeps the same length and order; for
                // example, three products with the second one null yield a new three-entry list
                // with null in the middle.
                products.add(product == null ? null : (InsurancePlanProductListBean) product.clone());
            }
            // Because the copy gets a fresh list, adding or removing products on it leaves the
            // original's list unchanged.
            copy.portfolioInfoList = products;
        }
        // The return type is Object, so callers must cast the result back.
        return copy;
    }
}
