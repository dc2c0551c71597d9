/*
 * Holds a pay amount as a String and a pay rate as a double, with plain getters and setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class HebaoPayByGiftBean implements Serializable {

    private String payAmount;
    /**
     * No method combines the two values; a caller applying the rate must parse payAmount first.
     */
    private double payRate;

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public double getPayRate() {
        return payRate;
    }

    public void setPayRate(double payRate) {
        this.payRate = payRate;
    }
}
