/*
 * Holds a result code and message together with portfolio, order and pre-order codes and a nested
 * list of ShiSuanBean entries, all set independently.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShiSuanList_InsurancePlanBean implements Serializable {

    /**
     * code is text, so comparisons against it use equals.
     */
    private String code;
    private String msg;
    private String portfolioCode;
    private String orderCode;
    private String preOrderCode;
    /**
     * Two levels of lists: portfolio.get(1).get(0) is the first entry of the second inner list;
     * either level may be null if never set, and the lists are shared, not copied.
     */
    private ArrayList<ArrayList<ShiSuanBean>> portfolio;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPortfolioCode() {
        return portfolioCode;
    }

    public void setPortfolioCode(String portfolioCode) {
        this.portfolioCode = portfolioCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPreOrderCode() {
        return preOrderCode;
    }

    public void setPreOrderCode(String preOrderCode) {
        this.preOrderCode = preOrderCode;
    }

    public ArrayList<ArrayList<ShiSuanBean>> getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(ArrayList<ArrayList<ShiSuanBean>> portfolio) {
        this.portfolio = portfolio;
    }
}
