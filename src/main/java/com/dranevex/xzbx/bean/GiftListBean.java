/*
 * Carries one gift record as fourteen string fields, each read and written through a plain getter
 * and setter with no parsing or checks. Flags, dates, sizes and numbers all stay text, so any
 * numeric or date handling, and any test of the is-prefixed flags, happens in the code that reads
 * this bean.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A gift or coupon of the user.
 */
public class GiftListBean implements Serializable {

    private String prizeName;
    /**
     * prizeType, virtualType and rechargeType are free strings; nothing here limits them to a set
     * of values, so an unexpected value is stored as given.
     */
    private String prizeType;
    private String virtualType;
    private String rechargeType;
    private String password;
    /**
     * isUsed, isOverdue and isEmpty are strings rather than booleans, so they must be compared as
     * text, and an unset flag reads null, not false.
     */
    private String isUsed;
    private String isOverdue;
    private String activityName;
    /**
     * closingDate is kept in whatever text form it arrives in; no date format is checked here.
     */
    private String closingDate;
    /**
     * Because this field is named getTime, its accessors are getGetTime and setGetTime.
     */
    private String getTime;
    private String packageSize;
    private String orderNo;
    private String cardNumber;
    private String isEmpty;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public String getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(String virtualType) {
        this.virtualType = virtualType;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(String isEmpty) {
        this.isEmpty = isEmpty;
    }
}
