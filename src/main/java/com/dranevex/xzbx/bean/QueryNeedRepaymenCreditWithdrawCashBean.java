/*
 * Holds an overdue quota and an available amount as doubles, plus a dataList of
 * QuotaUsageLogListBean records.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryNeedRepaymenCreditWithdrawCashBean implements Serializable {

    /**
     * overdueQuota : 逾期额度
     * availableAmount : 可用额度
     */
    private double overdueQuota;
    private double availableAmount;

    /**
     * Unset double fields default to 0.0, so a missing amount cannot be told apart from a real
     * zero.
     */
    public double getOverdueQuota() {
        return overdueQuota;
    }

    public void setOverdueQuota(double overdueQuota) {
        this.overdueQuota = overdueQuota;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    private ArrayList<QuotaUsageLogListBean> dataList;

    /**
     * Returns the stored list reference, or null when the payload carried none.
     */
    public ArrayList<QuotaUsageLogListBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<QuotaUsageLogListBean> dataList) {
        this.dataList = dataList;
    }
}
