/*
 * Holds two plain strings, banckCode and cardNumber, with no validation or formatting; both are
 * kept exactly as given.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A bank that an order may pay from, with the agent's card number at it.
 */
public class TouBaoBankBean implements Serializable {
    private String banckCode;
    /**
     * A string, so leading zeros and spaces survive as given.
     */
    private String cardNumber;

    public String getBanckCode() {
        return banckCode;
    }

    public void setBanckCode(String banckCode) {
        this.banckCode = banckCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
