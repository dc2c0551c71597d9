/*
 * Holds share and read statistics for a prospectus, along with a newest-state value and the list
 * of CommodityProspectusBean items it covers.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProspectusBean implements Serializable {

    /**
     * 分享次数
     */
    private String shareTimes;

    public String getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(String shareTimes) {
        this.shareTimes = shareTimes;
    }

    /**
     * readTimes : 阅读次数
     * readPeople : 阅读人数
     */

    private String readTimes;
    private String readPeople;
    private String newestState;
    private ArrayList<CommodityProspectusBean> proposalCommodityList;

    /**
     * Counts are stored as strings. Any arithmetic or numeric comparison needs parsing outside
     * this bean, and that parsing must handle null or non-numeric text.
     */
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

    public String getNewestState() {
        return newestState;
    }

    public void setNewestState(String newestState) {
        this.newestState = newestState;
    }

    /**
     * Returns the stored list reference rather than a copy, so a caller's changes to it show up in
     * this bean.
     */
    public ArrayList<CommodityProspectusBean> getProposalCommodityList() {
        return proposalCommodityList;
    }

    public void setProposalCommodityList(ArrayList<CommodityProspectusBean> proposalCommodityList) {
        this.proposalCommodityList = proposalCommodityList;
    }
}
