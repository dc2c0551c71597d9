/*
 * Serializable category entry with a title, a code, a count and a local selection flag, each with
 * plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 订单筛选类别名称
 */

public class CatNameListBean implements Serializable{
    /**
     * cateTitle : 全部
     * cateCode : 100000
     * total : 10
     */

    private String cateTitle;
    private String cateCode;
    /**
     * Count kept as a string, so summing or sorting it numerically requires parsing first.
     */
    private String total;
    /**
     * Defaults to false and changes only through setCheck.
     */
    private boolean isCheck;

    public String getCateTitle() {
        return cateTitle;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
