/*
 * Serializable pair of account name and account number strings, stored and returned unchanged by
 * their accessors; unset fields read as null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class AlipayInfoBean implements Serializable {

    private String acountName;
   private String bankNo;

    public String getAcountName() {
        return acountName;
    }

    public void setAcountName(String acountName) {
        this.acountName = acountName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
