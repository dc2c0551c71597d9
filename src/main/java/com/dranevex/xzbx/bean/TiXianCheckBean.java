/*
 * Pairs a list of Title_ValueBean entries with one double amount, using plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TiXianCheckBean implements Serializable{

    private ArrayList<Title_ValueBean> detail;
    private double withdrawCashAmount;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null until set.
     */
    public ArrayList<Title_ValueBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Title_ValueBean> detail) {
        this.detail = detail;
    }

    public double getWithdrawCashAmount() {
        return withdrawCashAmount;
    }

    public void setWithdrawCashAmount(double withdrawCashAmount) {
        this.withdrawCashAmount = withdrawCashAmount;
    }
}
