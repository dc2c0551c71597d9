/*
 * Holds a person's user code, name, mobile number and head image as four independent strings, each
 * null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A person a reward can be transferred to.
 */
public class JiangLiPersonBean implements Serializable {

    /**
     * userCode is separate from userName and mobile; nothing here checks that any of them is
     * unique or non-empty.
     */
    private String userCode;
    private String userName;
    private String mobile;
    private String linkHeadImg;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLinkHeadImg() {
        return linkHeadImg;
    }

    public void setLinkHeadImg(String linkHeadImg) {
        this.linkHeadImg = linkHeadImg;
    }
}
