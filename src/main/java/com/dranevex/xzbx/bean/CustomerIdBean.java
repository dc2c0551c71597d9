/*
 * Holds one identity document entry for a customer: a type code, its display text and the document
 * number, all kept as strings.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 客户-IDType
 */
public class CustomerIdBean implements Serializable {

    /**
     * customerIdType : 0
     * customerIdTypeStr : 身份证
     */

    private String customerIdType;
    private String customerIdTypeStr;
    /**
     * customerIdNumber is absent from the sample above and starts as null.
     */
    private String customerIdNumber;

    /**
     * Leaves all three fields null so they can be filled through the setters.
     */
    public CustomerIdBean() {
    }

    /**
     * Arguments go type code, type text, then number; all are Strings, so swapped arguments
     * compile without error.
     */
    public CustomerIdBean(String customerIdType, String customerIdTypeStr, String customerIdNumber) {
        this.customerIdType = customerIdType;
        this.customerIdTypeStr = customerIdTypeStr;
        this.customerIdNumber = customerIdNumber;
    }

    public String getCustomerIdType() {
        return customerIdType;
    }

    public void setCustomerIdType(String customerIdType) {
        this.customerIdType = customerIdType;
    }

    public String getCustomerIdTypeStr() {
        return customerIdTypeStr;
    }

    public void setCustomerIdTypeStr(String customerIdTypeStr) {
        this.customerIdTypeStr = customerIdTypeStr;
    }

    public String getCustomerIdNumber() {
        return customerIdNumber;
    }

    public void setCustomerIdNumber(String customerIdNumber) {
        this.customerIdNumber = customerIdNumber;
    }
}
