/*
 * Wraps one list of WeChatCustomerListBean entries; the getter returns the stored list itself,
 * which is null until setDataList runs.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeChatCustomerBean implements Serializable {

    private ArrayList<WeChatCustomerListBean> dataList;

    public ArrayList<WeChatCustomerListBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<WeChatCustomerListBean> dataList) {
        this.dataList = dataList;
    }
}
