/*
 * Four plain fields that are read and written one by one. Nothing links type to the other three,
 * so a type-1 entry may still carry a name, number and image.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A customer suggested from communication records; type 1 marks the local "new customer" tile.
 */
public class GouTongCustomerListBean implements Serializable {

    /**
     * Because type is an int, a bean whose setType never ran reads 0, so by default it is never
     * taken for the type-1 tile.
     */
    private int type;
    private String customerName;
    private String customerNumber;
    private String customerImg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }
}
