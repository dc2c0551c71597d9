/*
 * Groups content as eight ArrayList fields, each holding a bean type and exposed through a plain
 * getter and setter. Three fields, newCommodityAd, mid and onsale, share MidBean as their element
 * type. The getters return the stored list itself, so a caller's changes to it show up in this
 * bean. A list that was never set stays null rather than empty.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean implements Serializable {

    /**
     * Every list starts null until its setter runs, so readers must check for null before
     * iterating.
     */
    private ArrayList<MidBean> newCommodityAd;
    private ArrayList<ZiXunBean> cmslist;
    private ArrayList<HeadLineBean> headlines;
    private ArrayList<MidBean> mid;
    private ArrayList<InsuranceBean> insurances;
    private ArrayList<MidBean> onsale;
    private ArrayList<TopBean> top;
    /**
     * No size limit is applied to this list or any other here; each can hold any number of items.
     */
    private ArrayList<HomeGongNengBean> topIcon8;


    public ArrayList<MidBean> getNewCommodityAd() {
        return newCommodityAd;
    }

    public void setNewCommodityAd(ArrayList<MidBean> newCommodityAd) {
        this.newCommodityAd = newCommodityAd;
    }

    public ArrayList<TopBean> getTop() {
        return top;
    }

    public void setTop(ArrayList<TopBean> top) {
        this.top = top;
    }

    public ArrayList<MidBean> getOnsale() {
        return onsale;
    }

    public void setOnsale(ArrayList<MidBean> onsale) {
        this.onsale = onsale;
    }

    public ArrayList<InsuranceBean> getInsurances() {
        return insurances;
    }

    public void setInsurances(ArrayList<InsuranceBean> insurances) {
        this.insurances = insurances;
    }

    public ArrayList<MidBean> getMid() {
        return mid;
    }

    public void setMid(ArrayList<MidBean> mid) {
        this.mid = mid;
    }

    public ArrayList<ZiXunBean> getCmslist() {
        return cmslist;
    }

    public void setCmslist(ArrayList<ZiXunBean> cmslist) {
        this.cmslist = cmslist;
    }

    public ArrayList<HeadLineBean> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(ArrayList<HeadLineBean> headlines) {
        this.headlines = headlines;
    }

    public ArrayList<HomeGongNengBean> getTopIcon8() {
        return topIcon8;
    }

    public void setTopIcon8(ArrayList<HomeGongNengBean> topIcon8) {
        this.topIcon8 = topIcon8;
    }
}
