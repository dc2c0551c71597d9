/*
 * Holds quota figures plus two text fields through plain accessors. totalQuota is a String while
 * useQuota and availableQuota are double, so comparing or summing them needs totalQuota parsed
 * first, and nothing here checks that availableQuota equals totalQuota minus useQuota.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TiXianXianEBean implements Serializable{

    private String totalQuota;
    private double useQuota;
    private double availableQuota;
    /**
     * This feeRate is a separate field from the one in TiXianShouXuFeiDetailBean; the two are not
     * linked.
     */
    private double feeRate;
    /**
     * certificateNo and reviewTime are kept as raw strings with no format check.
     */
    private String certificateNo;
    private String reviewTime;

    public String getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(String totalQuota) {
        this.totalQuota = totalQuota;
    }

    public double getUseQuota() {
        return useQuota;
    }

    public void setUseQuota(double useQuota) {
        this.useQuota = useQuota;
    }

    public double getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        this.availableQuota = availableQuota;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }
}
