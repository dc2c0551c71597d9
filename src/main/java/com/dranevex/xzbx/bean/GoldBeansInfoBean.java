/*
 * Holds an amount and two link Strings, each with a plain getter and setter;
 * GoldBeansInfoBeanResponse wraps a single instance.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 *  智金豆
 */

public class GoldBeansInfoBean implements Serializable {
    /**
     * amount is a String, so any arithmetic needs parsing first, and nothing here checks that it
     * is numeric.
     */
    private  String amount;
    private String zhiGoldUrl;
    private String zhiGoldShopUrl;

    public String getZhiGoldUrl() {
        return zhiGoldUrl;
    }

    public void setZhiGoldUrl(String zhiGoldUrl) {
        this.zhiGoldUrl = zhiGoldUrl;
    }

    public String getZhiGoldShopUrl() {
        return zhiGoldShopUrl;
    }

    public void setZhiGoldShopUrl(String zhiGoldShopUrl) {
        this.zhiGoldShopUrl = zhiGoldShopUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
