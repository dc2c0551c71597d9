/*
 * Serializable balance summary for one period. It holds the period's start and end, a total
 * amount, income and expense for the current period, and all-time income and expense. Every field
 * is a string that is set and read through accessors, with no arithmetic or checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 佐金币 bean
 */

public class ZhiJinBiBean implements Serializable{

    /**
     * Period bounds are plain strings, and no check keeps the start before the end.
     */
    private String currentPeriodStart;
    private String currentPeriodEnd;
    /**
     * Amounts are kept as strings and no totals are recomputed here. Nothing ties totalAmount to
     * the income and expense fields, and callers must parse the values before adding them.
     */
    private String totalAmount;
    private String currentPeriodIncome;
    private String allIncome;
    private String currentPeriodExpend;
    private String allExpend;

    public String getCurrentPeriodStart() {
        return currentPeriodStart;
    }

    public void setCurrentPeriodStart(String currentPeriodStart) {
        this.currentPeriodStart = currentPeriodStart;
    }

    public String getCurrentPeriodEnd() {
        return currentPeriodEnd;
    }

    public void setCurrentPeriodEnd(String currentPeriodEnd) {
        this.currentPeriodEnd = currentPeriodEnd;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCurrentPeriodIncome() {
        return currentPeriodIncome;
    }

    public void setCurrentPeriodIncome(String currentPeriodIncome) {
        this.currentPeriodIncome = currentPeriodIncome;
    }

    public String getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(String allIncome) {
        this.allIncome = allIncome;
    }

    public String getCurrentPeriodExpend() {
        return currentPeriodExpend;
    }

    public void setCurrentPeriodExpend(String currentPeriodExpend) {
        this.currentPeriodExpend = currentPeriodExpend;
    }

    public String getAllExpend() {
        return allExpend;
    }

    public void setAllExpend(String allExpend) {
        this.allExpend = allExpend;
    }
}
