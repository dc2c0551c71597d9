/*
 * Holds one line of an income or settlement detail list: title, date, state, amounts, and policy,
 * contract and rate fields. The same class serves several list views, so a given response fills
 * only some fields; the existing comments mark which ones belong to monthly summaries or the
 * subsidy list. Amounts are double primitives and default to 0.0 when never set, so a missing
 * amount cannot be told apart from a real zero.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 明细列表
 */
public class DetailListBean implements Serializable {

    /**
     * date : 2018-6-13
     * state : 已收讫
     * price : 19.18
     * commodityName : 产品收入
     * insNo:
     */

    private String title;
    /**
     * date is free text; its sample lacks zero padding while hesitateEndDate follows yyyyMMdd, so
     * the two formats differ and comparing them as strings gives wrong orderings.
     */
    private String date;
    private String state;
    /**
     * As a double, a value like the sample's 19.18 is held as its nearest binary approximation, so
     * adding several prices can leave tiny remainders.
     */
    private double price;
    private String commodityName;
    // 保单号
    private String insNo;
    // 基本保费
    private double basicPrice;
    private String basicPriceName;
    // 保险补贴
    private double allowancePrice;
    private String allowancePriceName;
    // 月汇总统计才有的字段
    private double totalPrice;
    /**
     * fee and totalPrice read 0.0 on rows that are not monthly summaries, since primitives cannot
     * be null.
     */
    private double fee;
    // 产品收入类型：0：转账来源 1：过渡账户转入
    private String incomeType;
    // 华安犹豫期结束时间 yyyyMMdd
    private String hesitateEndDate;
    // 是否显示申报 1.显示  2.不显示
    private String isShow;
    //经纪合同编号
    private String brokerageBillNumber;
    //月份日期
    private String month;

    //补贴列表
    //02.汇总统计差异类型
    private String extraRate;
    /**
     * extraType and the extraRate above it are text, unlike the double price fields, so any
     * calculation with them needs parsing first.
     */
    private String extraType;
    //02.提奖·加奖列表提奖
    private String extraRateType;

    public String getExtraRateType() {
        return extraRateType;
    }

    public void setExtraRateType(String extraRateType) {
        this.extraRateType = extraRateType;
    }

    public String getBrokerageBillNumber() {
        return brokerageBillNumber;
    }

    public void setBrokerageBillNumber(String brokerageBillNumber) {
        this.brokerageBillNumber = brokerageBillNumber;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getBasicPriceName() {
        return basicPriceName;
    }

    public void setBasicPriceName(String basicPriceName) {
        this.basicPriceName = basicPriceName;
    }

    public String getAllowancePriceName() {
        return allowancePriceName;
    }

    public void setAllowancePriceName(String allowancePriceName) {
        this.allowancePriceName = allowancePriceName;
    }

    /**
     * incomeType is a string, so its codes match only as the text "0" or "1"; it is null when
     * never set.
     */
    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    public String getHesitateEndDate() {
        return hesitateEndDate;
    }

    public void setHesitateEndDate(String hesitateEndDate) {
        this.hesitateEndDate = hesitateEndDate;
    }

    /**
     * A string flag, so a check must compare against "1" or "2" as text; null or any other value
     * matches neither.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public double getBasicPrice() {
        return basicPrice;
    }

    public void setBasicPrice(double basicPrice) {
        this.basicPrice = basicPrice;
    }

    public double getAllowancePrice() {
        return allowancePrice;
    }

    public void setAllowancePrice(double allowancePrice) {
        this.allowancePrice = allowancePrice;
    }

    public String getInsNo() {
        return insNo;
    }

    public void setInsNo(String insNo) {
        this.insNo = insNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }


}
