/*
 * Serializable entry describing one renewal commodity: a type code, commodity and portfolio codes,
 * a name, a URL, an attached OrderListBean and a list of OrderFileBean files. It is the element
 * type of XuBaoBaoDanDetailBean's renewalInfoList and only stores values.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 续保保单详情下商品
 */

public class XuBaoCommoditiesBean implements Serializable{

    /**
     * The type code is a free string, and no code here maps it to a fixed set of types.
     */
    private String renewalCommodityTypeCode;

    public String getRenewalCommodityTypeCode() {
        return renewalCommodityTypeCode;
    }

    public void setRenewalCommodityTypeCode(String renewalCommodityTypeCode) {
        this.renewalCommodityTypeCode = renewalCommodityTypeCode;
    }

    private String renewalCommodityCode;
    private String renewalPortfolioCode;

    public String getRenewalCommodityCode() {
        return renewalCommodityCode;
    }

    public void setRenewalCommodityCode(String renewalCommodityCode) {
        this.renewalCommodityCode = renewalCommodityCode;
    }

    public String getRenewalPortfolioCode() {
        return renewalPortfolioCode;
    }

    public void setRenewalPortfolioCode(String renewalPortfolioCode) {
        this.renewalPortfolioCode = renewalPortfolioCode;
    }


    public OrderListBean getMyOrderListBean() {
        return myOrderListBean;
    }

    public void setMyOrderListBean(OrderListBean myOrderListBean) {
        this.myOrderListBean = myOrderListBean;
    }

    /**
     * This field is declared after its accessors, which Java allows; it stays null until
     * setMyOrderListBean is called.
     */
    private OrderListBean myOrderListBean;

    public String getRenewalCommodityName() {
        return renewalCommodityName;
    }

    public void setRenewalCommodityName(String renewalCommodityName) {
        this.renewalCommodityName = renewalCommodityName;
    }

    private String renewalCommodityName;

    private String url1;

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    /**
     * The file list is stored and returned as the same list object, so edits made through
     * getFileList change this bean; it is null when unset.
     */
    private ArrayList<OrderFileBean> fileList;

    public ArrayList<OrderFileBean> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<OrderFileBean> fileList) {
        this.fileList = fileList;
    }
}
