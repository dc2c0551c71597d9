/*
 * Stores a company's name, code and logo as three strings, each written and read directly.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * An insurance company of the company picker.
 */
public class InsuranceCompanyNameListBean implements Serializable {

    private String insuranceCompanyName;
    /**
     * Name and code are independent fields. Nothing here keeps them consistent, so setting one
     * never updates the other.
     */
    private String insuranceCompanyCode;
    /**
     * The logo is held as the string it was given, with no check on its form.
     */
    private String insuranceCompanyLogo;

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getInsuranceCompanyCode() {
        return insuranceCompanyCode;
    }

    public void setInsuranceCompanyCode(String insuranceCompanyCode) {
        this.insuranceCompanyCode = insuranceCompanyCode;
    }

    public String getInsuranceCompanyLogo() {
        return insuranceCompanyLogo;
    }

    public void setInsuranceCompanyLogo(String insuranceCompanyLogo) {
        this.insuranceCompanyLogo = insuranceCompanyLogo;
    }
}
