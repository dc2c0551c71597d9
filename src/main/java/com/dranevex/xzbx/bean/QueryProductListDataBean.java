/*
 * Describes a product by commodity code, name and url, plus a boolean check flag with its own
 * setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QueryProductListDataBean implements Serializable {

    private String commodityCode;
    private String name;
    private String url;
    /**
     * Starts false for every new bean, so an item counts as unchecked until setCheck(true); the
     * flag is not tied to any other field.
     */
    private boolean check;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
