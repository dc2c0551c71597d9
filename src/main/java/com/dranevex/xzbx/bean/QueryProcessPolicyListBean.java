/*
 * Wraps a single customer name string, null until setCustomerName is called, with no other state.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QueryProcessPolicyListBean implements Serializable {

    private String customerName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
