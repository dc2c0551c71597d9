/*
 * Holds three counts for trusted customers, policies and products. Each is stored as a string with
 * a plain getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QueryCustomerPolicyInfoBean implements Serializable {

    /**
     * trustCustomerCount : 托管客户数
     * trustPolicyCount : 托管保单数
     * trustProductCount : 托管产品数
     */

    private String trustCustomerCount;
    private String trustPolicyCount;
    private String trustProductCount;

    /**
     * The counts are stored as text. A caller that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    public String getTrustCustomerCount() {
        return trustCustomerCount;
    }

    public void setTrustCustomerCount(String trustCustomerCount) {
        this.trustCustomerCount = trustCustomerCount;
    }

    public String getTrustPolicyCount() {
        return trustPolicyCount;
    }

    public void setTrustPolicyCount(String trustPolicyCount) {
        this.trustPolicyCount = trustPolicyCount;
    }

    public String getTrustProductCount() {
        return trustProductCount;
    }

    public void setTrustProductCount(String trustProductCount) {
        this.trustProductCount = trustProductCount;
    }
}
