/*
 * Holds one report's code, title, finish time, customer description, status, type, message and URL
 * as eight strings, each set and read without checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * An insurance plan report; applyStatus 0 processing, 1 success, -1 failed.
 */
public class InsurancePlanReportListBean implements Serializable {

    private String reportCode;
    private String planProgramTitle;
    private String finishTime;
    private String customerDesc;
    /**
     * applyStatus is a String, so the three states are matched as the texts "0", "1" and "-1". A
     * null or any other value matches none of them, and a numeric comparison needs parsing first.
     */
    private String applyStatus;
    private String reportType;
    /**
     * reportMsg and reportUrl are plain strings returned as stored; either may be null if never
     * set.
     */
    private String reportMsg;
    private String reportUrl;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getPlanProgramTitle() {
        return planProgramTitle;
    }

    public void setPlanProgramTitle(String planProgramTitle) {
        this.planProgramTitle = planProgramTitle;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getCustomerDesc() {
        return customerDesc;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportMsg() {
        return reportMsg;
    }

    public void setReportMsg(String reportMsg) {
        this.reportMsg = reportMsg;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
