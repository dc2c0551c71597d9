/*
 * Holds four strings for a person card, name, head image, phone and comment, filled either all at
 * once through the constructor or one by one through setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * The agent card shown on a simple plan and sent with it as userInfo.
 */
public class SimplePlanUserBean implements Serializable {

    private String userName;
    private String userHeadImg;
    private String userPhone;
    private String userComment;

    /**
     * Leaves all four fields null.
     */
    public SimplePlanUserBean() {
    }

    /**
     * Arguments go to fields in the order name, head image, phone, comment; passing them in
     * another order silently swaps values, since all are String.
     */
    public SimplePlanUserBean(String userName, String userHeadImg, String userPhone, String userComment) {
        this.userName = userName;
        this.userHeadImg = userHeadImg;
        this.userPhone = userPhone;
        this.userComment = userComment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }
}
