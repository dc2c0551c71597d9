/*
 * Serializable holder for contact details: mobile, email, qq, wechat and wechatQR, all plain
 * strings that stay null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * The user's contact details.
 */
public class ContactInfoBean implements Serializable {

    private String mobile;
    private String email;
    private String qq;
    private String wechat;
    /**
     * wechatQR is a separate field from wechat, so one can be stored without changing the other.
     */
    private String wechatQR;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechatQR() {
        return wechatQR;
    }

    public void setWechatQR(String wechatQR) {
        this.wechatQR = wechatQR;
    }
}
