/*
 * Backs a list or grid with an in-memory list, and subclasses supply only getView. The add and set
 * methods change that list and call notifyDataSetChanged so the attached view redraws. Count, item
 * and id all read the same field, which is never null after construction.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseFilterAdapter<T> extends BaseAdapter {

    public ArrayList<T> data;
    protected Context context;

    public BaseFilterAdapter(ArrayList<T> data, Context context) {
        setData(data);
        this.context = context;
    }

    /**
     * A null argument becomes an empty list, so getCount and getItem never meet null. A non-null
     * list is kept by reference, so later outside edits to it show up here.
     */
    public void setData(ArrayList<T> data) {
        this.data = null == data ? new ArrayList<T>(0) : data;
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void addAllFirst(ArrayList<T> data) {
        if (null == data) return;
        this.data.addAll(0, data);
        notifyDataSetChanged();
    }

    public void addFirst(T data) {
        if (null == data) return;
        this.data.add(0, data);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<T> data) {
        if (null == data) return;
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void add(T data) {
        if (null == data) return;
        this.data.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift whenever addFirst or addAllFirst inserts at the
        // front.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
