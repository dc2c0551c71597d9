/*
 * Holds one fee row: a fee amount, an enable flag and a user level, all stored as strings.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class PromotionFeeListBean implements Serializable {
    /**
     * referenceFee : 佣金金额
     * isEnabled :  是否允许带客户签保单 1、是   0、否
     * userLevel : 1:KA，1.5：KA+,2:金星PA，2.5：金星PA+，3:银星PA，3.5:银星PA+
     */
    private String referenceFee;
    private String isEnabled;
    /**
     * userLevel takes codes such as 1.5 or 2.5, so keeping it a String preserves the half steps
     * that an int would drop.
     */
    private String userLevel;

    public String getReferenceFee() {
        return referenceFee;
    }

    public void setReferenceFee(String referenceFee) {
        this.referenceFee = referenceFee;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
