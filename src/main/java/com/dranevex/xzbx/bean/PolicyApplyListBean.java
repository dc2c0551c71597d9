/*
 * Describes one report request with nine text fields: codes and a url for the report, the customer
 * and counts it covers, and the date and state of the request, all set and read through plain
 * accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A policy report request; applyStatus is "1" ready, "0" in progress, "-1" failed.
 */
public class PolicyApplyListBean implements Serializable {

    private String reportCode;
    private String reportType;
    private String reportUrl;
    private String reportMsg;
    private String customerName;
    /**
     * Counts are held as text like the other fields, so numeric use requires parsing by the
     * caller; nothing here checks that they are numbers.
     */
    private String familyCount;
    private String policyCount;
    private String applyDate;
    /**
     * Compare with equals: a status such as "-1" built at runtime is a distinct String object, so
     * == may fail, and an unset status is null.
     */
    private String applyStatus;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportMsg() {
        return reportMsg;
    }

    public void setReportMsg(String reportMsg) {
        this.reportMsg = reportMsg;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFamilyCount() {
        return familyCount;
    }

    public void setFamilyCount(String familyCount) {
        this.familyCount = familyCount;
    }

    public String getPolicyCount() {
        return policyCount;
    }

    public void setPolicyCount(String policyCount) {
        this.policyCount = policyCount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }
}
