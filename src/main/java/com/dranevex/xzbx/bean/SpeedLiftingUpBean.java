/*
 * Carries one order number with two amounts, and identity rests on the order number alone: equals
 * and hashCode both read only brokerageBillNumber, so beans for the same order collapse to one
 * entry in a HashSet or HashMap whatever their amounts.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SpeedLiftingUpBean implements Serializable {
    private String       brokerageBillNumber;//订单号
    private double       brokerageAmount;//佣金
    private double       money;

    public SpeedLiftingUpBean() {
    }

    public SpeedLiftingUpBean(String brokerageBillNumber, double brokerageAmount, double money) {
        this.brokerageBillNumber = brokerageBillNumber;
        this.brokerageAmount = brokerageAmount;
        this.money = money;
    }
    /**
     * Leaves money at its default 0.0.
     */
    public SpeedLiftingUpBean(String brokerageBillNumber, double brokerageAmount) {
        this.brokerageBillNumber = brokerageBillNumber;
        this.brokerageAmount = brokerageAmount;
    }

    public String getBrokerageBillNumber() {
        return brokerageBillNumber;
    }

    public void setBrokerageBillNumber(String brokerageBillNumber) {
        this.brokerageBillNumber = brokerageBillNumber;
    }

    public double getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(double brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public int hashCode() {
        // Depends only on the order number, which keeps it consistent with equals; a null number
        // throws NullPointerException here.
        return new String(brokerageBillNumber).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for a null argument, since null is never an instance of any class.
        if (!(obj instanceof SpeedLiftingUpBean)) {
            return false;
        }
        // 如果两个对象的订单号相同则认为两个一样
        SpeedLiftingUpBean o = (SpeedLiftingUpBean) obj;
        // A null order number on this side throws NullPointerException; brokerageAmount and money
        // are not compared.
        if (brokerageBillNumber.equals(o.getBrokerageBillNumber())) {
            return true;
        }

        return false;
    }
}
