/*
 * Holds one customer activity record as plain mutable fields with matching getters and setters,
 * plus a list of title and description pairs in DynamicContentBean. Instances arrive as items of a
 * paged list through CustomerDongTaiBeanResponse, and nothing here validates or derives any value.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerDongTaiBean implements Serializable {

    /**
     * dynamicCode : 1
     * dynamicTime : 20170301
     * dynamicRelation : 0
     * dynamicContent : [{"title":"手机号","descStr":"是新手机号不是新手机啊商家级废开发科"}]
     * customerName : 客户1
     * shareTime : 20170302
     */

    private String dynamicCode;
    /**
     * Times such as dynamicTime and shareTime are strings (the sample uses 20170301), so ordering
     * or comparing them means the caller must parse the text first.
     */
    private String dynamicTime;
    private String dynamicRelation;
    private String customerName;
    private String shareTime;
    /**
     * actionType, actionDesc, url and title are absent from the sample above and stay null unless
     * set.
     */
    private String actionType;
    private String actionDesc;
    private String url;
    private String title;
    /**
     * Stays null until set; the setter keeps the caller's list reference without copying, so later
     * changes to that list show through getDynamicContent.
     */
    private ArrayList<DynamicContentBean> dynamicContent;

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }

    public void setDynamicTime(String dynamicTime) {
        this.dynamicTime = dynamicTime;
    }

    public String getDynamicRelation() {
        return dynamicRelation;
    }

    public void setDynamicRelation(String dynamicRelation) {
        this.dynamicRelation = dynamicRelation;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DynamicContentBean> getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(ArrayList<DynamicContentBean> dynamicContent) {
        this.dynamicContent = dynamicContent;
    }
}
