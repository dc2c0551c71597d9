/*
 * Holds four strings and a list of CatNameListBean through plain accessors. headImg, name,
 * virtualUserNumber and backgroundImgUrl share names with TutorListBean fields, but the classes
 * are unrelated types, so a change to one does not reach the other.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TutorIndexBean implements Serializable {


    private String      headImg;
    private String      name;
    private String      virtualUserNumber;
    private ArrayList<CatNameListBean>      catNameList;
    private String backgroundImgUrl;

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVirtualUserNumber() {
        return virtualUserNumber;
    }

    public void setVirtualUserNumber(String virtualUserNumber) {
        this.virtualUserNumber = virtualUserNumber;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until set, so callers that iterate it
     * must check first.
     */
    public ArrayList<CatNameListBean> getCatNameList() {
        return catNameList;
    }

    public void setCatNameList(ArrayList<CatNameListBean> catNameList) {
        this.catNameList = catNameList;
    }
}
