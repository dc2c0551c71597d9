/*
 * Subclasses supply only the item count and each row's text. WheelView calls getItem with the view
 * it cached for that index and a null parent, so each index inflates once and is then only
 * retexted.
 */
package com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the rows of a WheelView: each row is the item layout, whose root is a TextView,
 * showing getItemText(index).
 */
public abstract class WheelTextAdapter {

    protected Context context;
    private int itemResource;

    public WheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Reuses convertView when given, otherwise inflates the item layout.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The cast to TextView throws ClassCastException if the layout root is anything else.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        ((TextView) convertView).setText(getItemText(index));
        return convertView;
    }
}
