/*
 * Groups a titled list of NuclearClaimSearchCompanyInfoListBean entries with an integer isOpen
 * flag that callers toggle through its setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A company group in the underwriting search result; isOpen is 0 while its product list is collapsed.
 */
public class NuclearClaimSearchCompanyListBean implements Serializable {

    private String title;
    /**
     * An int rather than a boolean; a new bean starts at 0.
     */
    private int isOpen;
    /**
     * Stored and returned by reference, so edits made through getDataList change this bean's list;
     * it is null until set.
     */
    private ArrayList<NuclearClaimSearchCompanyInfoListBean> dataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public ArrayList<NuclearClaimSearchCompanyInfoListBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<NuclearClaimSearchCompanyInfoListBean> dataList) {
        this.dataList = dataList;
    }
}
