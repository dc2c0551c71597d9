/*
 * Binds Title_ValueBean pairs into ListView rows, keeping a ViewHolder in each row's tag so
 * findViewById runs only when a row is first inflated; recycled rows just get new text.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Title_ValueBean;

/**
 * Fee breakdown of a withdrawal: one row per item, its name on the left and its amount on the
 * right.
 */
public class RateAdapter extends BaseListAdapter2<Title_ValueBean> {

    public RateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Title_ValueBean bean = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rate, null);
            ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.item_rate_title);
            holder.valueText = (TextView) convertView.findViewById(R.id.item_rate_value);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleText.setText(bean.getTitle());
        // The value is shown exactly as the bean holds it; unlike the ranking list, no currency
        // sign is added here.
        holder.valueText.setText(bean.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView titleText;
        TextView valueText;
    }
}
