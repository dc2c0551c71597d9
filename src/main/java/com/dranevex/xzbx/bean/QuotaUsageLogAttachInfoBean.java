/*
 * Holds the attached details of a quota usage record as strings: a repayable amount, a detail type
 * code in isCancel, penalty days, a penalty flag and a penalized amount.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QuotaUsageLogAttachInfoBean implements Serializable {

    /**
     * repaymentAmount : 可还款金额
     * penaltyDays : 违规天数
     * isPenalty : 是否惩戒，1:否，2:是
     * penaltyAmount : 已惩戒额度
     */

    private String repaymentAmount;
    /**
     * 额度账户明细类型：1. 正常出账可还款  3.取消补发
     */
    private String isCancel;
    private String penaltyDays;
    private String isPenalty;
    private String penaltyAmount;

    /**
     * isCancel holds the detail type code from its field comment (1 or 3), not a yes/no value.
     */
    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getPenaltyDays() {
        return penaltyDays;
    }

    public void setPenaltyDays(String penaltyDays) {
        this.penaltyDays = penaltyDays;
    }

    /**
     * isPenalty uses 1 for no and 2 for yes, per the field comment. Treating "1" as true would
     * therefore invert the meaning.
     */
    public String getIsPenalty() {
        return isPenalty;
    }

    public void setIsPenalty(String isPenalty) {
        this.isPenalty = isPenalty;
    }

    public String getPenaltyAmount() {
        return penaltyAmount;
    }

    public void setPenaltyAmount(String penaltyAmount) {
        this.penaltyAmount = penaltyAmount;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }


}
