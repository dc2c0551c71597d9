/*
 * Serializable start-up payload holding a time string, a list of ZhiXiaoBangBottomBean items and a
 * list of ShareListBean entries. It is the data type of ZhiXiaoBangInitResponse and does no
 * processing.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知晓邦
 */

public class ZhiXiaoBangInitBean implements Serializable{

    /**
     * The time is kept as a string, and no parsing happens here.
     */
    private String datetime;
    private ArrayList<ZhiXiaoBangBottomBean> itemList;
    private ArrayList<ShareListBean> cmslist;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public ArrayList<ZhiXiaoBangBottomBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<ZhiXiaoBangBottomBean> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<ShareListBean> getCmslist() {
        return cmslist;
    }

    public void setCmslist(ArrayList<ShareListBean> cmslist) {
        this.cmslist = cmslist;
    }
}
