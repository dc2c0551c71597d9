/*
 * Holds an income summary as ten fields: seven double amounts, an int status and two link Strings,
 * with plain getters and setters. No method relates the amounts to one another. totalMoney is
 * stored as given rather than summed from currentMoney, dealingMoney or withDrawMoney, and nothing
 * keeps them in step.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class IncomeBean implements Serializable {

    /**
     * The _1 and _2 suffixes carry into the accessor names, getBrokerageAmount_1 and
     * getBrokerageAmount_2.
     */
    private double brokerageAmount_1;
    private double brokerageAmount_2;
    /**
     * An int flag with no constants defined here, so callers compare raw numbers; when unset it is
     * 0.
     */
    private int fastwithdrawStatus;
    private String lookUrl;
    private String cashRuleUrl;
    /**
     * Doubles accumulate rounding error; adding 0.1 ten times yields 0.9999999999999999, not 1.0.
     */
    private double currentMoney;
    private double totalMoney;
    private double dealingMoney;
    private double withDrawMoney;
    private double incomeMoney;

    public double getBrokerageAmount_1() {
        return brokerageAmount_1;
    }

    public void setBrokerageAmount_1(double brokerageAmount_1) {
        this.brokerageAmount_1 = brokerageAmount_1;
    }

    public double getBrokerageAmount_2() {
        return brokerageAmount_2;
    }

    public void setBrokerageAmount_2(double brokerageAmount_2) {
        this.brokerageAmount_2 = brokerageAmount_2;
    }

    public int getFastwithdrawStatus() {
        return fastwithdrawStatus;
    }

    public void setFastwithdrawStatus(int fastwithdrawStatus) {
        this.fastwithdrawStatus = fastwithdrawStatus;
    }

    public String getLookUrl() {
        return lookUrl;
    }

    public void setLookUrl(String lookUrl) {
        this.lookUrl = lookUrl;
    }

    public String getCashRuleUrl() {
        return cashRuleUrl;
    }

    public void setCashRuleUrl(String cashRuleUrl) {
        this.cashRuleUrl = cashRuleUrl;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getDealingMoney() {
        return dealingMoney;
    }

    public void setDealingMoney(double dealingMoney) {
        this.dealingMoney = dealingMoney;
    }

    public double getWithDrawMoney() {
        return withDrawMoney;
    }

    public void setWithDrawMoney(double withDrawMoney) {
        this.withDrawMoney = withDrawMoney;
    }

    public double getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(double incomeMoney) {
        this.incomeMoney = incomeMoney;
    }
}
