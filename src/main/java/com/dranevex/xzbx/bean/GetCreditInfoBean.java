/*
 * Carries a credit summary as ten plain fields: four int counts, one String date and five double
 * amounts, each with a getter and setter. Nothing here computes or validates anything. usedQuota,
 * availableQuota and totalQuota are stored separately, and no code keeps them consistent. Unset
 * fields keep Java defaults: 0 for the counts, 0.0 for the amounts and null for nextRepaymentDate.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the stream ID is computed from
 * the class shape and changes whenever fields are added, removed or retyped.
 */
public class GetCreditInfoBean implements Serializable{
    private int repaymentCount;
    private int canCreditCount;
    private int unRepaymentCount;
    private int penaltyCount;
    /**
     * Kept as text; no method parses it or checks its format.
     */
    private String nextRepaymentDate;
    /**
     * The amounts are binary doubles, so arithmetic on them can drift; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double penaltyAmountSum;
    private double availableQuota;
    private double overdueQuota;
    private double totalQuota;
    private double usedQuota;

    public int getRepaymentCount() {
        return repaymentCount;
    }

    public void setRepaymentCount(int repaymentCount) {
        this.repaymentCount = repaymentCount;
    }

    public int getCanCreditCount() {
        return canCreditCount;
    }

    public void setCanCreditCount(int canCreditCount) {
        this.canCreditCount = canCreditCount;
    }

    public int getUnRepaymentCount() {
        return unRepaymentCount;
    }

    public void setUnRepaymentCount(int unRepaymentCount) {
        this.unRepaymentCount = unRepaymentCount;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public String getNextRepaymentDate() {
        return nextRepaymentDate;
    }

    public void setNextRepaymentDate(String nextRepaymentDate) {
        this.nextRepaymentDate = nextRepaymentDate;
    }

    public double getPenaltyAmountSum() {
        return penaltyAmountSum;
    }

    public void setPenaltyAmountSum(double penaltyAmountSum) {
        this.penaltyAmountSum = penaltyAmountSum;
    }

    public double getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        this.availableQuota = availableQuota;
    }

    public double getOverdueQuota() {
        return overdueQuota;
    }

    public void setOverdueQuota(double overdueQuota) {
        this.overdueQuota = overdueQuota;
    }

    public double getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    public double getUsedQuota() {
        return usedQuota;
    }

    public void setUsedQuota(double usedQuota) {
        this.usedQuota = usedQuota;
    }
}
