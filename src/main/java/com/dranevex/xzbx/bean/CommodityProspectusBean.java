/*
 * Serializable holder for one product entry: its code, name, icon, company name, and three figures
 * for shares, reads and readers.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A product prospectus entry.
 */
public class CommodityProspectusBean implements Serializable {

    private String commodityCode;
    private String commodityName;
    private String commodityIcon;
    private String companyName;
    /**
     * The share, read and reader figures are stored as strings, so they are shown as received and
     * must be parsed before any arithmetic.
     */
    private String shareTimes;
    private String readTimes;
    /**
     * readPeople is kept apart from readTimes; neither is derived from the other.
     */
    private String readPeople;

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

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(String commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(String shareTimes) {
        this.shareTimes = shareTimes;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }
}
