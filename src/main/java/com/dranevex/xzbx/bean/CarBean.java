/*
 * Serializable holder for bank card details: the bank name, card number, bank address and a mobile
 * number, all kept as plain strings.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class CarBean implements Serializable {

    private String bankName;
    /**
     * The card number is a String, so leading zeros and long digit runs are kept exactly as given.
     */
    private String bankNo;
    private String bankAddress;
    private String mobile;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
