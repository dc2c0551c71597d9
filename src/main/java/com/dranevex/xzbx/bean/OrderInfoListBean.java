/*
 * Holds a name, a closed flag and a list of OrderInfoBean rows behind plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One insured person or beneficiary on an order form, with its input rows and collapsed state.
 */
public class OrderInfoListBean implements Serializable {

    private String name;
    /**
     * Starts false, so a new entry is open until setClosed(true) is called.
     */
    private boolean closed;
    /**
     * Stored and returned by reference; rows added through the getter show up in this bean, and
     * the list is null until set.
     */
    private ArrayList<OrderInfoBean> infoBeanArrayList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public ArrayList<OrderInfoBean> getInfoBeanArrayList() {
        return infoBeanArrayList;
    }

    public void setInfoBeanArrayList(ArrayList<OrderInfoBean> infoBeanArrayList) {
        this.infoBeanArrayList = infoBeanArrayList;
    }
}
