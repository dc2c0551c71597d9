/*
 * Built either in one step through the three-argument constructor or empty and then filled by
 * setters. Neither path compares oldValue with newValue, so equal values are kept as given.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * One differing customer field shown before merging: the stored value and the new value.
 */
public class DifferentOfCustomerMergeListBean implements Serializable {

    private String type;
    private String oldValue;
    private String newValue;

    public DifferentOfCustomerMergeListBean() {
    }

    /**
     * The argument order is type, oldValue, newValue; swapping the two value arguments silently
     * inverts the difference that is shown.
     */
    public DifferentOfCustomerMergeListBean(String type, String oldValue, String newValue) {
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }
}
