/*
 * Holds four string values with plain getters and setters; businessService, businessMethod and
 * orderCode repeat SubmitHeBaoQusterBean's fields, and inviteCode is the only one added. Every
 * field stays null until set, no setter validates its input, and with no equals override two beans
 * are equal only when they are the same object.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SubmitVipBean implements Serializable{
    private String businessService;//订单请求Service
    private String businessMethod;//订单请求method
    private String  orderCode;
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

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
}
