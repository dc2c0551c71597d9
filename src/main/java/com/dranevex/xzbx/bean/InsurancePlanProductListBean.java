/*
 * Serializable, cloneable record of one product combination. It carries product type, company logo
 * and name, order, portfolio and pre-order codes, a code and msg pair, a default flag, a price, a
 * list of InsurancePlanMyProductBean items and a nested list of ShiSuanBean. The six-argument
 * constructor fills only the company, type, portfolio and pre-order fields. It leaves the lists,
 * orderCode, code and msg null, isDefault 0 and productPrice 0.0. clone copies the object
 * shallowly, so a clone shares its items and portfolio lists with the original.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 方案组合的
 */

public class InsurancePlanProductListBean implements Serializable, Cloneable {

    /**
     * Kept as text, so checks must use string equality. Nothing here restricts the value.
     */
    private String prodType;     //现金流 7或者流动性 8纯保险 9
    private ArrayList<InsurancePlanMyProductBean> items;
    private String insuranceCompanyLogo;
    private String insuranceCompanyName;
    private String orderCode;
    private String portfolioCode;
    private String portfolioNickname;
    private String code;
    private String msg;
    /**
     * An int, so an unset flag reads as 0.
     */
    private int isDefault;
    /**
     * A double, so sums of several prices can carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double productPrice;
    private String preOrderCode;

    /**
     * An outer list of inner ShiSuanBean lists. Both levels are null until set, and a clone shares
     * them with its source.
     */
    private ArrayList<ArrayList<ShiSuanBean>> portfolio;

    /**
     * Leaves every field at its Java default.
     */
    public InsurancePlanProductListBean() {
    }

    /**
     * Argument order differs from field order, with prodType third. Swapping two of these Strings
     * still compiles but stores values in the wrong fields.
     */
    public InsurancePlanProductListBean(String insuranceCompanyLogo, String insuranceCompanyName, String prodType, String portfolioCode, String portfolioNickname, String preOrderCode) {
        this.insuranceCompanyLogo = insuranceCompanyLogo;
        this.insuranceCompanyName = insuranceCompanyName;
        this.prodType = prodType;
        this.portfolioCode = portfolioCode;
        this.portfolioNickname = portfolioNickname;
        this.preOrderCode = preOrderCode;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public ArrayList<InsurancePlanMyProductBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<InsurancePlanMyProductBean> items) {
        this.items = items;
    }

    public String getInsuranceCompanyLogo() {
        return insuranceCompanyLogo;
    }

    public void setInsuranceCompanyLogo(String insuranceCompanyLogo) {
        this.insuranceCompanyLogo = insuranceCompanyLogo;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPortfolioCode() {
        return portfolioCode;
    }

    public void setPortfolioCode(String portfolioCode) {
        this.portfolioCode = portfolioCode;
    }

    public String getPortfolioNickname() {
        return portfolioNickname;
    }

    public void setPortfolioNickname(String portfolioNickname) {
        this.portfolioNickname = portfolioNickname;
    }

    public String getPreOrderCode() {
        return preOrderCode;
    }

    public void setPreOrderCode(String preOrderCode) {
        this.preOrderCode = preOrderCode;
    }

    public ArrayList<ArrayList<ShiSuanBean>> getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(ArrayList<ArrayList<ShiSuanBean>> portfolio) {
        this.portfolio = portfolio;
    }

    /**
     * Object.clone copies field values, so the strings and both lists are shared rather than
     * duplicated. Adding to the clone's items list also changes the original's. The cast only
     * checks the type: the declared return stays Object, so callers cast again. Object.clone
     * raises CloneNotSupportedException only for classes that do not implement Cloneable, and this
     * one does.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (InsurancePlanProductListBean) super.clone();
    }

}
