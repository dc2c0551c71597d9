/*
 * Holds seven string values with plain getters and setters and no logic; with no explicit
 * constructor, a new instance has every field null until set. The first three fields match those
 * of SubmitVipBean and the last two those of SubmitPayBean, but the classes share no supertype
 * beyond Serializable, so each must be filled separately.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SubmitHeBaoQusterBean implements Serializable {
    private String businessService;//订单请求Service
    private String businessMethod;//订单请求method
    /**
     * Setters keep any value, including null or empty, without checks.
     */
    private String orderCode;
    private String productName;
    private String goToPay;
    private String rtnType;
    private String rtnUrl;

    public String getBusinessService() {
        return businessService;
    }

    public void setBusinessService(String businessService) {
        this.businessService = businessService;
    }

    public String getBusinessMethod() {
        return businessMethod;
    }

    public void setBusinessMethod(String businessMethod) {
        this.businessMethod = businessMethod;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGoToPay() {
        return goToPay;
    }

    public void setGoToPay(String goToPay) {
        this.goToPay = goToPay;
    }

    public String getRtnType() {
        return rtnType;
    }

    public void setRtnType(String rtnType) {
        this.rtnType = rtnType;
    }

    public String getRtnUrl() {
        return rtnUrl;
    }

    public void setRtnUrl(String rtnUrl) {
        this.rtnUrl = rtnUrl;
    }
}
