/*
 * Holds the reply to a batch quote request for a proposal plan: the plan's title and code, the
 * product's code and name, a list of strings, a list of ShiSuanBean entries and one nested
 * ShiSuanListBeanResponse. Each field is only stored and returned through a matching getter and
 * setter pair, with no checks or derived values, and every field stays null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 计划书结构批量询价 的请求回调
 *
 * */
public class JiHuaShuBean implements Serializable {
    private String proposal_title;
    private String commodityCode;
    private String commodityName;
    private String proposal_code;
    private ArrayList<String> insure_hobbis;
    private ArrayList<ShiSuanBean> insure_info;
    private ShiSuanListBeanResponse policy_recalc;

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

    public String getProposal_code() {
        return proposal_code;
    }

    public void setProposal_code(String proposal_code) {
        this.proposal_code = proposal_code;
    }

    public ArrayList<String> getInsure_hobbis() {
        return insure_hobbis;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later adds or removes on that list
     * show through this bean, and getInsure_hobbis hands that same list back out.
     */
    public void setInsure_hobbis(ArrayList<String> insure_hobbis) {
        this.insure_hobbis = insure_hobbis;
    }

    public ArrayList<ShiSuanBean> getInsure_info() {
        return insure_info;
    }

    public void setInsure_info(ArrayList<ShiSuanBean> insure_info) {
        this.insure_info = insure_info;
    }

    public ShiSuanListBeanResponse getPolicy_recalc() {
        return policy_recalc;
    }

    public void setPolicy_recalc(ShiSuanListBeanResponse policy_recalc) {
        this.policy_recalc = policy_recalc;
    }
}
