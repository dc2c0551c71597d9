package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Holds one day's entry: a date, a customer image and a count, all strings that stay null until
 * set.
 */
public class WeiXinCalendarBean implements Serializable {
    private String date;
    private String customerImg;
    /**
     * A string, not a number, so arithmetic needs parsing, and an empty or null count must be
     * handled by callers.
     */
    private String count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
