/*
 * Holds one certificate record: holder name, certificate number, validity start and end, and a
 * branch company, all as strings with a getter and a setter each.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 03 资格证书/视图/获取单条视图数据
 */
public class GetCertificateViewBean implements Serializable {

    private String userName;
    private String certificateNo;
    /**
     * The validity bounds are text with no format check here, and nothing ensures
     * validateTimeStart comes before validateTimeEnd, so an expiry test must parse both.
     */
    private String validateTimeStart;
    private String validateTimeEnd;
    private String branchCompany;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getValidateTimeStart() {
        return validateTimeStart;
    }

    public void setValidateTimeStart(String validateTimeStart) {
        this.validateTimeStart = validateTimeStart;
    }

    public String getValidateTimeEnd() {
        return validateTimeEnd;
    }

    public void setValidateTimeEnd(String validateTimeEnd) {
        this.validateTimeEnd = validateTimeEnd;
    }

    public String getBranchCompany() {
        return branchCompany;
    }

    public void setBranchCompany(String branchCompany) {
        this.branchCompany = branchCompany;
    }
}
