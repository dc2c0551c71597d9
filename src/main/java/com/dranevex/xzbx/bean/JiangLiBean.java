/*
 * Stores one reward voucher as eight strings plus a double amount, each with a plain getter and
 * setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A reward voucher; rewardType "1" means rewardAmount is a rate.
 */
public class JiangLiBean implements Serializable {

    private String rewardCode;
    private String rewardStatus;
    /**
     * rewardType decides how rewardAmount reads, yet nothing here links the two. A caller must
     * check rewardType before formatting the amount, since the same 0.05 reads as a rate only when
     * the type is "1".
     */
    private String rewardType;
    /**
     * As a double, rewardAmount reads 0.0 when unset and holds decimal values only approximately,
     * so exact comparisons of amounts can miss.
     */
    private double rewardAmount;
    private String source;
    private String commodity;
    private String chargeYear;
    /**
     * validityStart and validityEnd are text, so ordering or expiry tests need parsing by the
     * caller; nothing checks that start comes before end.
     */
    private String validityStart;
    private String validityEnd;

    public String getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getChargeYear() {
        return chargeYear;
    }

    public void setChargeYear(String chargeYear) {
        this.chargeYear = chargeYear;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }
}
