/*
 * Shows each item as one FilterCheckedTextView whose text comes from the subclass's getText.
 * Recycled rows are reused through a holder kept in the view's tag. The onBindView hook lets a
 * subclass style a row once, when it is first inflated.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;

import java.util.ArrayList;

public abstract class CheckedFilterAdapter<T> extends BaseFilterAdapter<T> {

    private final LayoutInflater inflater;

    public CheckedFilterAdapter(ArrayList<T> data, Context context) {
        super(data, context);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // The layout's root view must be a FilterCheckedTextView, since it is cast directly
            // below.
            convertView = inflater.inflate(R.layout.item_commidity_tip_text, parent, false);
            holder = new ViewHolder();
            holder.checkedTextView = (FilterCheckedTextView) convertView;
            // Runs only for newly inflated rows, not recycled ones, so styling done here is
            // applied once per row view.
            onBindView(holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T data = this.data.get(position);

        holder.checkedTextView.setText(getText(data));

        return convertView;
    }

    /**
     * 得到要显示的文字
     */
    public abstract String getText(T data);

    protected void onBindView(FilterCheckedTextView itemView) {
    }

    public static class ViewHolder {
        FilterCheckedTextView checkedTextView;
    }
}
