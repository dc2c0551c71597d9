/*
 * Serializable group of tags: a group code and name with a list of CommodityBiaoQianBean items,
 * where the list is stored and returned by reference.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of product search tags.
 */
public class CommodiSeachTypeListBean implements Serializable {

    private String groupCode;
    private String groupName;
    /**
     * A null list means none was set; this class never creates an empty one.
     */
    private ArrayList<CommodityBiaoQianBean> tagList;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<CommodityBiaoQianBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<CommodityBiaoQianBean> tagList) {
        this.tagList = tagList;
    }
}
