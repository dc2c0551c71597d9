/*
 * Generic page wrapper that holds a count, an isEnd flag kept as a string, and the page's items as
 * an ArrayList of T.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of list data; isEnd is "0" while more pages follow.
 */
public class BaseListBean<T> implements Serializable {

    private int count;
    private String isEnd;
    private ArrayList<T> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    /**
     * Nested empty class with no fields; it is not tied to the type parameter T.
     */
    public static class ListBean implements Serializable {
    }
}
