/*
 * Serializable row for a question-and-answer list. It holds a comment id and title, a pay status
 * code and display name, an H5 URL, a star comment and rating, the poster's name, number and head
 * image, and a time string. It is the item type of ZxbQaListBeanResponse. Fields are scattered
 * among their accessors, but each is a plain stored value with no logic.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 问答列表
 */

public class ZxbQaListBean implements Serializable{


    private String commentId;



    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * payStatus and payStatusName are kept side by side, and nothing here keeps the name in step
     * with the code when only one setter is called.
     */
    private String payStatus;

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }

    private String payStatusName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    private String h5Url;
    private String starComment;

    public String getStarComment() {
        return starComment;
    }

    public void setStarComment(String starComment) {
        this.starComment = starComment;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    /**
     * stars is the only float, so it reads 0.0f when unset while the string fields read null.
     */
    private float stars;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    private String name;
    private String virtualUserNumber;
    private String headImg;

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * dataTime stays a string, and no parsing happens in this class.
     */
    private String dataTime;
    private String commentTitle;
}
