/*
 * Holds one plan product's insurer name, portfolio code and portfolio nickname as strings, each
 * with a plain getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QueryPlanProductListDataBean implements Serializable {

    private String insuranceCompanyName;
    private String portfolioCode;
    private String portfolioNickname;

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    /**
     * The code is stored exactly as given, with no trimming or case change applied.
     */
    public String getPortfolioCode() {
        return portfolioCode;
    }

    public void setPortfolioCode(String portfolioCode) {
        this.portfolioCode = portfolioCode;
    }

    public String getPortfolioNickname() {
        return portfolioNickname;
    }

    public void setPortfolioNickname(String portfolioNickname) {
        this.portfolioNickname = portfolioNickname;
    }
}
