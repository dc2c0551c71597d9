/*
 * Wraps a list of CummuManageListBean steps together with a string isAddable flag, both passed
 * through plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CummunicateManagerBean implements Serializable {
    private ArrayList<CummuManageListBean> list;
    /**
     * isAddable is a string, so it is null when unset, not false.
     */
    private String isAddable;

    public String getIsAddable() {
        return isAddable;
    }

    public void setIsAddable(String isAddable) {
        this.isAddable = isAddable;
    }

    public ArrayList<CummuManageListBean> getList() {
        return list;
    }

    public void setList(ArrayList<CummuManageListBean> list) {
        this.list = list;
    }
}
