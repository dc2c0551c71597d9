/*
 * Serializable entry for one portfolio: company name, portfolio code, nickname and type, all
 * strings. The four-argument constructor assigns each field in parameter order, and since all
 * share the String type, swapped arguments at a call site compile and store wrong values. The
 * no-argument constructor leaves every field null for setter-based filling.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class Chage_Type_Company_commidityBean implements Serializable {
    /**
     * type : 01
     * portfolioCode : 20180226647537401519626843693
     * portfolioNickname : 我的组合
     */
    private String companyName;
    private String portfolioCode;
    private String portfolioNickname;
    /**
     * Free string; no set of allowed values is enforced here.
     */
    private String type;


    public Chage_Type_Company_commidityBean() {
    }

    public Chage_Type_Company_commidityBean(String companyName, String portfolioCode, String portfolioNickname, String type) {
        this.companyName = companyName;
        this.portfolioCode = portfolioCode;
        this.portfolioNickname = portfolioNickname;
        this.type = type;

    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
