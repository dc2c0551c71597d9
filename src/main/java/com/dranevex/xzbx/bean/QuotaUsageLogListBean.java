/*
 * Records one quota usage entry as seven independent strings: a bill number, an order code, dates
 * and amounts, a status and a time.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QuotaUsageLogListBean implements Serializable {

    private String creditWithdrawCashBillNumber;
    private String orderCode;
    /**
     * withdrawDate and time are likewise independent text values, with no parsing or format check
     * here.
     */
    private String withdrawDate;
    /**
     * withdrawAmount and money are separate fields with separate setters; nothing here derives one
     * from the other or keeps them equal.
     */
    private String withdrawAmount;
    private String money;
    /**
     * Text status, compared with equals by callers; null until set.
     */
    private String status;
    private String time;

    public String getCreditWithdrawCashBillNumber() {
        return creditWithdrawCashBillNumber;
    }

    public void setCreditWithdrawCashBillNumber(String creditWithdrawCashBillNumber) {
        this.creditWithdrawCashBillNumber = creditWithdrawCashBillNumber;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getWithdrawDate() {
        return withdrawDate;
    }

    public void setWithdrawDate(String withdrawDate) {
        this.withdrawDate = withdrawDate;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
