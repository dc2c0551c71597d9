/*
 * Serializable holder for a company name, a logo string and a list of
 * Chage_Type_Company_commidityBean items.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An insurance company with its products.
 */
public class Chage_Type_CompanyBean implements Serializable {

    private String companyName;
    private String companyLogo;
    private ArrayList<Chage_Type_Company_commidityBean> portfolioList;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public Chage_Type_CompanyBean() {
    }

    /**
     * Sets only the name and the list, so companyLogo stays null until setCompanyLogo is called;
     * the list reference is stored as passed.
     */
    public Chage_Type_CompanyBean(String companyName, ArrayList<Chage_Type_Company_commidityBean> portfolioList) {
        this.companyName = companyName;
        this.portfolioList = portfolioList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public ArrayList<Chage_Type_Company_commidityBean> getPortfolioList() {
        return portfolioList;
    }

    public void setPortfolioList(ArrayList<Chage_Type_Company_commidityBean> portfolioList) {
        this.portfolioList = portfolioList;
    }
}
