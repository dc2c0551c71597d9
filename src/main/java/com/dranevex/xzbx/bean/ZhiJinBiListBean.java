/*
 * Serializable row for one entry in a list of brokerage records, holding its type, amount and date
 * as strings; it is the element type of ZhiJinBiListBeanResponse.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 佐金币 type list bean
 */

public class ZhiJinBiListBean implements Serializable {

    private String brokerageType;
    /**
     * The amount is a string, so summing across rows needs parsing first.
     */
    private String brokerageAmount;
    private String brokerageDate;

    public String getBrokerageType() {
        return brokerageType;
    }

    public void setBrokerageType(String brokerageType) {
        this.brokerageType = brokerageType;
    }

    public String getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(String brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    public String getBrokerageDate() {
        return brokerageDate;
    }

    public void setBrokerageDate(String brokerageDate) {
        this.brokerageDate = brokerageDate;
    }
}
