/*
 * Serializable record pairing a WeChat user's profile fields (head image URL, nickname, openid)
 * with one action entry (type, title, description, creation time). It also holds customer-side
 * fields such as mobile, customerNumber and an isCreateCustomer flag. It only holds values through
 * getters and setters and does no validation.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 微信客户bean
 */

public class WeChatCustomerListBean implements Serializable{

    private String uninoid;
    private String rcdId;
    private String mobile;
    /**
     * isCreateCustomer is an int rather than a boolean, so it defaults to 0 when unset, and any
     * range of values is up to whoever fills it.
     */
    private int isCreateCustomer;
    /**
     * actionType is a free string, and nothing here checks it against a fixed set of values.
     */
    private String actionType;
    private String actionDesc;

    private String wechatHeadimgurl;
    private String wechatNickname;
    private String openid;
    private String actionTitle;
    /**
     * createDate is a long that defaults to 0 when unset, and no unit conversion or formatting
     * happens in this class.
     */
    private long createDate;
    /**
     * customerNumber is stored separately from uninoid and rcdId, and nothing here links or
     * cross-checks the three.
     */
    private String customerNumber;

    public String getUninoid() {
        return uninoid;
    }

    public void setUninoid(String uninoid) {
        this.uninoid = uninoid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsCreateCustomer() {
        return isCreateCustomer;
    }

    public void setIsCreateCustomer(int isCreateCustomer) {
        this.isCreateCustomer = isCreateCustomer;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getWechatHeadimgurl() {
        return wechatHeadimgurl;
    }

    public void setWechatHeadimgurl(String wechatHeadimgurl) {
        this.wechatHeadimgurl = wechatHeadimgurl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getRcdId() {
        return rcdId;
    }

    public void setRcdId(String rcdId) {
        this.rcdId = rcdId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
