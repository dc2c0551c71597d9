/*
 * Holds a user's level data through plain getters and setters: four long fields for experience and
 * time bounds, the rest strings, with no logic tying them together. Nothing checks that
 * userExperience stays within userLevelMaxExperience or that the start time comes before the end
 * time.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class UserLevelInfoBean implements Serializable {

    private long    userExperience;             //用户经验值
    private String   userLevel;                  //用户等级
    /**
     * Start and end times are long values whose unit this class does not fix; both are 0 until
     * set.
     */
    private long    userLevelStartTime;         //等级开始时间
    private long    userLevelEndTime;           //等级结束时间
    private String  content;
    private String  icon;
    /**
     * Experience and maximum are both long, so dividing them directly is integer division: 250 /
     * 1000 gives 0, a cast to double gives 0.25, and a maximum of 0 throws ArithmeticException.
     */
    private long    userLevelMaxExperience;
    private String  text;
    private String iconNew;
    private String userLevelCode;
    /**
     * The field name starts with get, so its accessors become getGetRewardUrl and setGetRewardUrl.
     */
    private String getRewardUrl;
    /**
     * rewardAmount is text, so it needs parsing before any arithmetic.
     */
    private String rewardAmount;
    private String levelUrl;
    /**
     * isCanGet is a String, not boolean, so checks compare text and must allow null.
     */
    private String isCanGet;

    public String getIsCanGet() {
        return isCanGet;
    }

    public void setIsCanGet(String isCanGet) {
        this.isCanGet = isCanGet;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getGetRewardUrl() {
        return getRewardUrl;
    }

    public void setGetRewardUrl(String getRewardUrl) {
        this.getRewardUrl = getRewardUrl;
    }

    public String getUserLevelCode() {
        return userLevelCode;
    }

    public void setUserLevelCode(String userLevelCode) {
        this.userLevelCode = userLevelCode;
    }

    public String getIconNew() {
        return iconNew;
    }

    public void setIconNew(String iconNew) {
        this.iconNew = iconNew;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getUserLevelMaxExperience() {
        return userLevelMaxExperience;
    }

    public void setUserLevelMaxExperience(long userLevelMaxExperience) {
        this.userLevelMaxExperience = userLevelMaxExperience;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(long userExperience) {
        this.userExperience = userExperience;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public long getUserLevelEndTime() {
        return userLevelEndTime;
    }

    public void setUserLevelEndTime(long userLevelEndTime) {
        this.userLevelEndTime = userLevelEndTime;
    }

    public long getUserLevelStartTime() {
        return userLevelStartTime;
    }

    public void setUserLevelStartTime(long userLevelStartTime) {
        this.userLevelStartTime = userLevelStartTime;
    }
}
