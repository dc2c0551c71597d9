/*
 * Pairs a date string with a float rate for one day; the date is never parsed here, and the rate
 * is 0.0f until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TrendBean implements Serializable {

    private String  incomeDate;                     //日期
    private float  incomeRate;                      //当天的收益率

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public float getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(float incomeRate) {
        this.incomeRate = incomeRate;
    }
}
