/*
 * Serializable detail record for one policy. It holds holder and insured identity fields; order,
 * commodity, portfolio and policy codes; several URLs and period strings; a year count niandu; and
 * a list of XuBaoCommoditiesBean entries in renewalInfoList. It is the payload of
 * XuBaoDanDetailBeanResponse. Fields are declared in scattered groups next to their accessors, but
 * every one is a plain stored value with no derived logic or checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 续保保单详情bean
 */

public class XuBaoBaoDanDetailBean implements Serializable{

    /**
     * Returns the holder string as stored; it is a separate field from holderName, and nothing
     * here keeps the two in step.
     */
    public String getPolicy_life_ins_holder() {
        return policy_life_ins_holder;
    }

    public void setPolicy_life_ins_holder(String policy_life_ins_holder) {
        this.policy_life_ins_holder = policy_life_ins_holder;
    }

    /**
     * Insured is a list of strings, so one policy can carry several insured entries, while
     * insuredName, insuredSex and insuredBirthday below each hold a single value.
     */
    public ArrayList<String> getPolicy_life_ins_insured() {
        return policy_life_ins_insured;
    }

    public void setPolicy_life_ins_insured(ArrayList<String> policy_life_ins_insured) {
        this.policy_life_ins_insured = policy_life_ins_insured;
    }

    /**
     * These fields are declared after the accessors that use them; Java allows that within a
     * class, so the order has no effect.
     */
    private String policy_life_ins_holder;
    private ArrayList<String> policy_life_ins_insured;
    private String product_insured_rela;


    public String getProduct_insured_rela() {
        return product_insured_rela;
    }

    public void setProduct_insured_rela(String product_insured_rela) {
        this.product_insured_rela = product_insured_rela;
    }


    /**
     * h5url, allurl and logoUrl are independent URL strings, and none is built from the others
     * here.
     */
    private String h5url;

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    /**
     * effPeriodStr and effPeriodEnd are both plain strings, and no date parsing or comparison
     * happens in this class.
     */
    private String effPeriodStr;

    public String getEffPeriodStr() {
        return effPeriodStr;
    }

    public void setEffPeriodStr(String effPeriodStr) {
        this.effPeriodStr = effPeriodStr;
    }

    private String commodityIcon;

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(String commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    private String allurl;
    private String orderCode;
    private String commodityCode;
    private String portfolioCode;
    private String commodityName;
    private String policyCode;
    private String period;
    /**
     * niandu is the only int field, so it reads 0 when unset while every other field reads null.
     */
    private int niandu;
    private String logoUrl;
    private String insuredName;
    private String insuredSex;
    /**
     * Birthdays are kept as strings, so any age or date arithmetic must parse them first.
     */
    private String insuredBirthday;
    private String holderName;
    private String holderSex;
    private String holderBirthday;
    private String effPeriodEnd;
    /**
     * renewalInfoList stays null until set, so iteration needs a null check. Each entry is a
     * XuBaoCommoditiesBean, which can carry its own OrderListBean and file list.
     */
    private ArrayList<XuBaoCommoditiesBean> renewalInfoList;

    public String getAllurl() {
        return allurl;
    }

    public void setAllurl(String allurl) {
        this.allurl = allurl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getPortfolioCode() {
        return portfolioCode;
    }

    public void setPortfolioCode(String portfolioCode) {
        this.portfolioCode = portfolioCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getNiandu() {
        return niandu;
    }

    public void setNiandu(int niandu) {
        this.niandu = niandu;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getInsuredSex() {
        return insuredSex;
    }

    public void setInsuredSex(String insuredSex) {
        this.insuredSex = insuredSex;
    }

    public String getInsuredBirthday() {
        return insuredBirthday;
    }

    public void setInsuredBirthday(String insuredBirthday) {
        this.insuredBirthday = insuredBirthday;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getHolderSex() {
        return holderSex;
    }

    public void setHolderSex(String holderSex) {
        this.holderSex = holderSex;
    }

    public String getHolderBirthday() {
        return holderBirthday;
    }

    public void setHolderBirthday(String holderBirthday) {
        this.holderBirthday = holderBirthday;
    }

    public String getEffPeriodEnd() {
        return effPeriodEnd;
    }

    public void setEffPeriodEnd(String effPeriodEnd) {
        this.effPeriodEnd = effPeriodEnd;
    }

    /**
     * Returns the stored list object itself, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<XuBaoCommoditiesBean> getRenewalInfoList() {
        return renewalInfoList;
    }

    public void setRenewalInfoList(ArrayList<XuBaoCommoditiesBean> renewalInfoList) {
        this.renewalInfoList = renewalInfoList;
    }
}
