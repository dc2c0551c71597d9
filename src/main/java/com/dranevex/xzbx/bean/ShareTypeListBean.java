/*
 * Describes a share category by code, name and show type with its ShareTypeTagListBean tags, built
 * either empty or from a name and show type.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareTypeListBean implements Serializable {

    private String catCode;
    private String catName;
    private String showType;
    private ArrayList<ShareTypeTagListBean> tagList;

    public ShareTypeListBean() {
    }

    /**
     * Sets only catName and showType; catCode and tagList stay null until their setters run, so
     * callers must null-check tagList before iterating.
     */
    public ShareTypeListBean(String catName, String showType) {
        this.catName = catName;
        this.showType = showType;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public ArrayList<ShareTypeTagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<ShareTypeTagListBean> tagList) {
        this.tagList = tagList;
    }
}
