/*
 * Serializable payload pairing one policy input record (an OrderListBean) with a nested product
 * list; it is the data type of XuBaoBackBeanResponse.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 续保返回
 */

public class XuBaoBackBean implements Serializable{

    private OrderListBean policy_input_info;

    /**
     * The outer list holds groups and each inner list holds ShiSuanBean entries, so callers
     * iterate two levels, and either level may be null when unset.
     */
    private ArrayList<ArrayList<ShiSuanBean>> productList;

    public OrderListBean getPolicy_input_info() {
        return policy_input_info;
    }

    public void setPolicy_input_info(OrderListBean policy_input_info) {
        this.policy_input_info = policy_input_info;
    }

    public ArrayList<ArrayList<ShiSuanBean>> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ArrayList<ShiSuanBean>> productList) {
        this.productList = productList;
    }
}
