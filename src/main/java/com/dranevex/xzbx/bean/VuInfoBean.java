/*
 * Serializable holder for one record's display fields: name, pay description and amount, a number
 * string, abstract text, head image, a star rating and a comment count. It only stores values
 * through paired getters and setters and does no parsing or checks. It is the payload of
 * VuInfoBeanResponse and the list item type in VuInfoListBeanResponse.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class VuInfoBean implements Serializable {
    private String name;
    private String payDesc;
    private String payMoney;
    private String virtualUserNumber;
    private String abstractText;
    private String headImg;
    /**
     * Stars is the only numeric field, so it reads 0.0f when unset while every string field reads
     * null.
     */
    private float stars;
    /**
     * Comment count is kept as a string, so callers must parse it before doing arithmetic on it.
     */
    private String commentCount;

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVirtualUserNumber() {
        return virtualUserNumber;
    }

    public void setVirtualUserNumber(String virtualUserNumber) {
        this.virtualUserNumber = virtualUserNumber;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}
