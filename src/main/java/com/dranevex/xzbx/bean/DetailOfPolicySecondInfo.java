/*
 * Middle level of the policy-detail tree: a title plus the row list, both returned exactly as
 * stored.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab section of the policy details, holding its title/value rows.
 */
public class DetailOfPolicySecondInfo implements Serializable {

    private String title;
    /**
     * The list getter returns the same ArrayList the setter received, so it is null until set.
     */
    private ArrayList<DetailOfPolicyThirdInfo> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<DetailOfPolicyThirdInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DetailOfPolicyThirdInfo> list) {
        this.list = list;
    }
}
