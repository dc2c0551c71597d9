/*
 * Pairs an integer sum with a list of ExperienceListBean entries.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordBean implements Serializable {

    /**
     * Set on its own, so it can differ from list.size(); for example sum may be 12 while list
     * holds 5 entries.
     */
    private int sum;
    private ArrayList<ExperienceListBean> list;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public ArrayList<ExperienceListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ExperienceListBean> list) {
        this.list = list;
    }
}
