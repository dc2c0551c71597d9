/*
 * Serializable record with a commodity code and name, a proposal_code and proposal_title, a list
 * of JiHuaShuBackImgeBean cover images and a list of cover message strings. Both lists start null
 * and are held and returned as the same instances that were set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JiHuaShuBackBean implements Serializable {
    private String commodityCode;
    private String commodityName;
    /**
     * The getter returns this same list, so edits through it change this bean.
     */
    private ArrayList<JiHuaShuBackImgeBean> cover_img;
    private String proposal_code;
    /**
     * A list here, while JiHuaBackUpBean keeps cover_msg as a single String. Moving values between
     * the two needs joining or splitting.
     */
    private ArrayList<String> cover_msg;
    private String proposal_title;

    public String getProposal_title() {
        return proposal_title;
    }

    public void setProposal_title(String proposal_title) {
        this.proposal_title = proposal_title;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public ArrayList<JiHuaShuBackImgeBean> getCover_img() {
        return cover_img;
    }

    public void setCover_img(ArrayList<JiHuaShuBackImgeBean> cover_img) {
        this.cover_img = cover_img;
    }

    public String getProposal_code() {
        return proposal_code;
    }

    public void setProposal_code(String proposal_code) {
        this.proposal_code = proposal_code;
    }

    public ArrayList<String> getCover_msg() {
        return cover_msg;
    }

    public void setCover_msg(ArrayList<String> cover_msg) {
        this.cover_msg = cover_msg;
    }
}
