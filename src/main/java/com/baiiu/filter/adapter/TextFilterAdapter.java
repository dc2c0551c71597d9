/*
 * Works like the checked adapter but inflates a different item layout and holds the row as a plain
 * TextView, with its text taken from the subclass's getText. Recycled rows reuse the holder kept
 * in the view's tag.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;

import java.util.ArrayList;

public abstract class TextFilterAdapter<T> extends BaseFilterAdapter<T> {

    public TextFilterAdapter(ArrayList<T> data, Context context) {
        super(data, context);
        this.inflater = LayoutInflater.from(context);
    }

    private final LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // The layout root must be a FilterCheckedTextView, as it is cast directly. Unlike the
            // checked adapter, no onBindView call follows the inflate.
            convertView = inflater.inflate(R.layout.item_seachhint2, parent, false);
            holder = new ViewHolder();
            holder.textView = (FilterCheckedTextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T data = this.data.get(position);

        holder.textView.setText(getText(data));

        return convertView;
    }

    /**
     * 得到要显示的文字
     */
    public abstract String getText(T data);

    protected void onBindView(FilterCheckedTextView itemView) {
    }

    public static class ViewHolder {
        TextView textView;
    }
}
