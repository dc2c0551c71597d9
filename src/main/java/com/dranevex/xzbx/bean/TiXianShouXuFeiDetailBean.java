/*
 * Holds six double amounts with plain getters and setters, each 0.0 until set. Nothing here
 * derives fee from amount and feeRate or checks that the values agree, so whoever fills the bean
 * decides all of them.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TiXianShouXuFeiDetailBean implements Serializable {
    private double totalQuota;
    private double totalWithdrawAmount;
    private double amount;
    private double overstepAmount;
    /**
     * feeRate is stored exactly as given; its scale is not fixed by this class, so 0.006 and 0.6
     * are both accepted unchanged.
     */
    private double feeRate;
    private double fee;

    public double getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    public double getTotalWithdrawAmount() {
        return totalWithdrawAmount;
    }

    public void setTotalWithdrawAmount(double totalWithdrawAmount) {
        this.totalWithdrawAmount = totalWithdrawAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getOverstepAmount() {
        return overstepAmount;
    }

    public void setOverstepAmount(double overstepAmount) {
        this.overstepAmount = overstepAmount;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
