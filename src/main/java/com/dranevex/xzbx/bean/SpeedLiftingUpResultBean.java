/*
 * Holds two quota values as strings, passed through unchanged by plain getters and setters; both
 * stay null until set, and any arithmetic needs them parsed first.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SpeedLiftingUpResultBean implements Serializable {
    private String successLimit;//本次成功额度
    private String remainingQuota;//（当前剩余额度）

    public String getSuccessLimit() {
        return successLimit;
    }

    public void setSuccessLimit(String successLimit) {
        this.successLimit = successLimit;
    }

    public String getRemainingQuota() {
        return remainingQuota;
    }

    public void setRemainingQuota(String remainingQuota) {
        this.remainingQuota = remainingQuota;
    }
}
