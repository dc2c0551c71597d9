/*
 * Serializable holder for one customer activity entry: the customer's code, name and image, a
 * date, a title, content text and an action type.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One customer activity entry.
 */
public class CustomerDynamicsListBean implements Serializable {

    private String customerCode;
    private String customerName;
    private String customerImg;
    /**
     * Kept as the string it was set with; this class does no parsing or ordering.
     */
    private String date;
    private String title;
    private String content;
    /**
     * A string code with no values defined here, so any check against it happens in calling code.
     */
    private String actionType;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
