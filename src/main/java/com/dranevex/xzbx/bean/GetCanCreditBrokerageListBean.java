/*
 * Holds one brokerage bill row: bill number, product name, order code, settlement date and amount,
 * with one getter and one setter for each field.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 02 全佣金授信
 */
public class GetCanCreditBrokerageListBean implements Serializable {

    /**
    brokerageBillNumber   佣金单号
    commodityName         产品名字
    orderCode             订单号
    settlementDate        结算日期
     brokerageAmount      佣金金额
     **/

    private String brokerageBillNumber;
    private String commodityName;
    private String orderCode;
    /**
     * settlementDate is a plain string, so ordering rows by date means the caller must parse it
     * first.
     */
    private String settlementDate;
    /**
     * A double primitive, so an unset amount reads 0.0, and sums of decimal amounts can carry
     * small binary rounding remainders.
     */
    private double brokerageAmount;

    public String getBrokerageBillNumber() {
        return brokerageBillNumber;
    }

    public void setBrokerageBillNumber(String brokerageBillNumber) {
        this.brokerageBillNumber = brokerageBillNumber;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public double getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(double brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }
}
