/*
 * Stores one group's name and profile code with its commodity list; each field is set and read on
 * its own, with no checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A commodity group on the home page.
 */
public class HomeListBean implements Serializable {

    private String groupName;
    private String groupProfileCode;
    /**
     * The commodity list is stored and returned by reference, so adding to the list from
     * getCommodityList() changes this group; it is null until setCommodityList runs.
     */
    private ArrayList<CommodityBean> commodityList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupProfileCode() {
        return groupProfileCode;
    }

    public void setGroupProfileCode(String groupProfileCode) {
        this.groupProfileCode = groupProfileCode;
    }

    public ArrayList<CommodityBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(ArrayList<CommodityBean> commodityList) {
        this.commodityList = commodityList;
    }
}
