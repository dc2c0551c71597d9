/*
 * Holds four String fields for one recommended user (mobile number, name, level and registration
 * time) with plain getters and setters; GetRecommendUserListBeanResponse carries an ArrayList of
 * these.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class GetRecommendUserListBean implements Serializable {

    private String recommendUserMobile;
    private String recommendUserName;
    /**
     * userLevel is a String, so levels compare as text, not as numbers: "10" sorts before "9".
     */
    private String userLevel;
    /**
     * Stored as text with no parsing, so its format is whatever was set.
     */
    private String registrationTime;

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getRecommendUserMobile() {
        return recommendUserMobile;
    }

    public void setRecommendUserMobile(String recommendUserMobile) {
        this.recommendUserMobile = recommendUserMobile;
    }

    public String getRecommendUserName() {
        return recommendUserName;
    }

    public void setRecommendUserName(String recommendUserName) {
        this.recommendUserName = recommendUserName;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }
}
