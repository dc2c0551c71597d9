/*
 * Holds a user name and an amount, both as strings, so a caller must parse the amounts before
 * sorting or summing them.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class IncomeTopTenListBean implements Serializable {
    private String userName;
    private String amount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
