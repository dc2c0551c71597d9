/*
 * Holds the base part of a quota usage record, all as strings. It has an order code, a brokerage
 * time and amount, withdrawal start and finish times, a money value and two earliest-time values.
 * Each field has only a plain getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QuotaUsageLogBaseinfoBean implements Serializable {

    /**
     * 订单号
     */
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * 扣佣时间(佣金的可提现时间)
     */
    private String brokerageTime;

    /**
     * Times are kept as strings in whatever format is supplied. Sorting them as text orders them
     * correctly only when every value shares one fixed-width format.
     */
    public String getBrokerageTime() {
        return brokerageTime;
    }

    public void setBrokerageTime(String brokerageTime) {
        this.brokerageTime = brokerageTime;
    }

    /**
     * 预计佣金金额(含逾期额度：可提现佣金+逾期额度)
     */
    private String brokerageAmount;

    /**
     * Per its field comment, this amount already includes the overdue quota. Adding overdueQuota
     * to it again would count that part twice: 100 withdrawable plus 20 overdue is stored here as
     * 120.
     */
    public String getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(String brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    /**
     * 提现时间
     */
    private String creditWithdrawCashTime;

    public String getCreditWithdrawCashTime() {
        return creditWithdrawCashTime;
    }

    public void setCreditWithdrawCashTime(String creditWithdrawCashTime) {
        this.creditWithdrawCashTime = creditWithdrawCashTime;
    }

    /**
     * 提现完成时间
     */
    private String creditWithdrawCashFinshTime;

    public String getCreditWithdrawCashFinshTime() {
        return creditWithdrawCashFinshTime;
    }

    public void setCreditWithdrawCashFinshTime(String creditWithdrawCashFinshTime) {
        this.creditWithdrawCashFinshTime = creditWithdrawCashFinshTime;
    }

    private String money;
    /**
     * timeKey : brokerage最早时间
     */
    private String timeKey;
    /**
     * time : 使用额度最早时间
     */
    private String time;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * timeKey and time are separate earliest times, one for brokerage and one for quota use.
     * Neither is derived from the other fields in this bean.
     */
    public String getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
