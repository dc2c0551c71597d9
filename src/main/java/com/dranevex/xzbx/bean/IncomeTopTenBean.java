/*
 * Holds a ranking, a list of IncomeTopTenListBean entries plus a user name, an amount and an
 * isSelf flag, with plain getters and setters. The toplist getter returns the stored list itself.
 * Nothing here limits the list to ten entries or sorts it.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeTopTenBean implements Serializable {

    private String currentMonthInterval;
    /**
     * An int rather than a boolean, so callers compare numbers; when unset it reads 0.
     */
    private int isSelf;
    private double mySelfAmount;
    private String userName;
    private ArrayList<IncomeTopTenListBean> toplist;

    public String getCurrentMonthInterval() {
        return currentMonthInterval;
    }

    public void setCurrentMonthInterval(String currentMonthInterval) {
        this.currentMonthInterval = currentMonthInterval;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public double getMySelfAmount() {
        return mySelfAmount;
    }

    public void setMySelfAmount(double mySelfAmount) {
        this.mySelfAmount = mySelfAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<IncomeTopTenListBean> getToplist() {
        return toplist;
    }

    public void setToplist(ArrayList<IncomeTopTenListBean> toplist) {
        this.toplist = toplist;
    }
}
