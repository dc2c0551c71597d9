/*
 * Holds product data: a text flag for whether comparison is supported, a comparison-info URL, and
 * two separate lists of ShareListBean named posterList and cmsList.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductJieDuBean implements Serializable {

    /**
     * isCompareable : 产品是否支持产品对比：0:不支持；1:支持
     */
    private String isCompareable;

    /**
     * Returns the flag as text ("0" or "1" per the field comment). Nothing here parses it or
     * supplies a default, so null is possible.
     */
    public String getIsCompareable() {
        return isCompareable;
    }

    public void setIsCompareable(String isCompareable) {
        this.isCompareable = isCompareable;
    }

    /**
     * commodityCompareableInfoUrl : 其他信息
     */
    private String commodityCompareableInfoUrl;

    public String getCommodityCompareableInfoUrl() {
        return commodityCompareableInfoUrl;
    }

    public void setCommodityCompareableInfoUrl(String commodityCompareableInfoUrl) {
        this.commodityCompareableInfoUrl = commodityCompareableInfoUrl;
    }

    /**
     * 海报列表
     */
    private ArrayList<ShareListBean> posterList;

    public ArrayList<ShareListBean> getPosterList() {
        return posterList;
    }

    public void setPosterList(ArrayList<ShareListBean> posterList) {
        this.posterList = posterList;
    }

    //原，海报列表
    private ArrayList<ShareListBean> cmsList;

    /**
     * cmsList is independent of posterList, and neither getter falls back to the other. A null
     * posterList is returned as null even when cmsList is filled.
     */
    public ArrayList<ShareListBean> getCmsList() {
        return cmsList;
    }

    public void setCmsList(ArrayList<ShareListBean> cmsList) {
        this.cmsList = cmsList;
    }
}
