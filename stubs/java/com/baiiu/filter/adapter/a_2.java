/*
 * Stand-in for the drop-down filter library's base adapter under the short name `adapter.a_2`
 * (not served): BaseFilterAdapter with its rows also in `b` and its context in `c`, the names its
 * subclasses read.
 */
package com.baiiu.filter.adapter;

import android.content.Context;

import java.util.ArrayList;

public abstract class a_2<T> extends BaseFilterAdapter<T> {

    public ArrayList<T> b;
    protected Context c;

    public a_2(ArrayList<T> data, Context context) {
        super(data, context);
        this.c = context;
    }

    @Override
    public void setData(ArrayList<T> data) {
        super.setData(data);
        b = this.data;
    }
}
