/*
 * Holds the path information for a communication: an expected end date and cost date as strings,
 * plus the list of CommuPathListBean entries, all passed through plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CummuPathInfoBean implements Serializable{
    private String expectEndDate;
    private String costDate;
    /**
     * Stays null until setList is called; the list is stored and returned by reference.
     */
    private ArrayList<CommuPathListBean> list;

    public String getExpectEndDate() {
        return expectEndDate;
    }

    public void setExpectEndDate(String expectEndDate) {
        this.expectEndDate = expectEndDate;
    }

    public String getCostDate() {
        return costDate;
    }

    public void setCostDate(String costDate) {
        this.costDate = costDate;
    }

    public ArrayList<CommuPathListBean> getList() {
        return list;
    }

    public void setList(ArrayList<CommuPathListBean> list) {
        this.list = list;
    }
}
