/*
 * Holds three string values, an income, a name and a time, through plain accessors; each is null
 * until set, and the time is kept as text with no parsing or format check.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TuiJianListBean implements Serializable {
    /**
     * Income is a String here, so summing rows needs each value parsed.
     */
    private String recommendIncome;                     //收益

    private String  recommendName;                      //推荐人名称

    private String recommendTime;                       //注册时间

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public String getRecommendIncome() {
        return recommendIncome;
    }

    public void setRecommendIncome(String recommendIncome) {
        this.recommendIncome = recommendIncome;
    }
}
