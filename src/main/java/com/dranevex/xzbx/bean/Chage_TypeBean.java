/*
 * Serializable group pairing a portfolio type string with a list of company beans. It can be built
 * empty and filled through setters, or filled at once by the two-argument constructor. Neither
 * path copies the list, so the bean and its creator share one ArrayList, and later edits show
 * through either reference.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Chage_TypeBean implements Serializable {

    /**
     * portfolioType : 02
     * companyList : [{"companyLogoUrl":"https://pic1.gamersky.com/wall/upload/news/content/2017/08/27/5cf4136dd9cfbb62def60e93413775e1c091793f.jpg","companyName":"太平洋保险公司","com_mnemonic_code":"2190","commodityList":[{"portfolioCode":"20180305289502801520242378449","portfolioNickname":"我的组合","type":"01"}]}]
     */

    private String portfolioType;
    private ArrayList<Chage_Type_CompanyBean> companyList;

    public Chage_TypeBean() {
    }

    public Chage_TypeBean(String portfolioType, ArrayList<Chage_Type_CompanyBean> companyList) {
        this.portfolioType = portfolioType;
        this.companyList = companyList;
    }

    public String getPortfolioType() {
        return portfolioType;
    }

    public void setPortfolioType(String portfolioType) {
        this.portfolioType = portfolioType;
    }

    public ArrayList<Chage_Type_CompanyBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<Chage_Type_CompanyBean> companyList) {
        this.companyList = companyList;
    }

}
