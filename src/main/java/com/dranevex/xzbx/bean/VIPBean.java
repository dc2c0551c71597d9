/*
 * Holds three strings through plain accessors; isVip is a String rather than a boolean, so its
 * getter is getIsVip and tests compare text, allowing for null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class VIPBean implements Serializable{

    private String vipImage;
    private String isVip;
    private String vipLinkUrl;

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipLinkUrl() {
        return vipLinkUrl;
    }

    public void setVipLinkUrl(String vipLinkUrl) {
        this.vipLinkUrl = vipLinkUrl;
    }

    public String getVipImage() {
        return vipImage;
    }

    public void setVipImage(String vipImage) {
        this.vipImage = vipImage;
    }
}
