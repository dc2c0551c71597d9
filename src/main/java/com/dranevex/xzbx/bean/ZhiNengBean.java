/*
 * Holds a key, a currentKey and a list of ZhiNengTitleBean entries; the two keys are separate
 * strings, and nothing here keeps currentKey among the list's keys.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZhiNengBean implements Serializable {

    private String key;
    private String currentKey;
    private ArrayList<ZhiNengTitleBean> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

    /**
     * Returns the stored list itself, so changes to it are seen by this bean.
     */
    public ArrayList<ZhiNengTitleBean> getList() {
        return list;
    }

    public void setList(ArrayList<ZhiNengTitleBean> list) {
        this.list = list;
    }
}
