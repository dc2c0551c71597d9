/*
 * Pairs a level number with the top nodes of a CSVListBean tree; level is never checked against
 * the tree's actual depth.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A CSV option tree with its depth.
 */
public class CSVBean implements Serializable {

    private int level;
    private ArrayList<CSVListBean> data;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<CSVListBean> getData() {
        return data;
    }

    public void setData(ArrayList<CSVListBean> data) {
        this.data = data;
    }
}
