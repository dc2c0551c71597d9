/*
 * Holds six string values through plain accessors with no logic, each null until set. Counts and
 * incomes such as recommendPersonNum and recommendIncome are text, so arithmetic or sorting needs
 * parsing first; sorting them as text puts "10" before "9".
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TuiJianBean implements Serializable {
    private String   content;                  //推荐文案

    private String  myurl;                     //分享APP下载地址

    private String recommendhighestIncome;         //当月获得推荐最高的收益

    private String recommendIncome;                //总收益

    private String recommendPersonNum;             //有效推荐人数

    /**
     * recommendRuleUrl, like myurl, is stored without any URL check.
     */
    private String recommendRuleUrl;

    public String getRecommendRuleUrl() {
        return recommendRuleUrl;
    }

    public void setRecommendRuleUrl(String recommendRuleUrl) {
        this.recommendRuleUrl = recommendRuleUrl;
    }

    public String getRecommendPersonNum() {
        return recommendPersonNum;
    }

    public void setRecommendPersonNum(String recommendPersonNum) {
        this.recommendPersonNum = recommendPersonNum;
    }

    public String getRecommendIncome() {
        return recommendIncome;
    }

    public void setRecommendIncome(String recommendIncome) {
        this.recommendIncome = recommendIncome;
    }

    /**
     * The accessor keeps the field's lowercase h, giving getRecommendhighestIncome, so renaming
     * the field or the accessor changes the bean property name.
     */
    public String getRecommendhighestIncome() {
        return recommendhighestIncome;
    }

    public void setRecommendhighestIncome(String recommendhighestIncome) {
        this.recommendhighestIncome = recommendhighestIncome;
    }

    public String getMyurl() {
        return myurl;
    }

    public void setMyurl(String myurl) {
        this.myurl = myurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
