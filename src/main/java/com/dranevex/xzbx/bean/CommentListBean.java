/*
 * Serializable holder for one comment: its id, the author's name, profile and level, a
 * virtual-user flag, a useful count, the answer text and a publish date.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A product comment.
 */
public class CommentListBean implements Serializable {

    private String commentId;
    private String userName;
    private String userProfile;
    private String userLevel;
    /**
     * isVirtualUser is a String rather than a boolean, so callers must compare its text.
     */
    private String isVirtualUser;
    /**
     * The only numeric field; it reads 0 until set.
     */
    private int usefulCount;
    private String answer;
    /**
     * Kept as a string; this class does no date parsing or formatting.
     */
    private String publishDate;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getIsVirtualUser() {
        return isVirtualUser;
    }

    public void setIsVirtualUser(String isVirtualUser) {
        this.isVirtualUser = isVirtualUser;
    }

    public int getUsefulCount() {
        return usefulCount;
    }

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
