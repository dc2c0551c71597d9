/*
 * Innermost level of the product nesting: each String item becomes one row of a
 * PlanProductResultAdapter grid, and its single TextView shows the item.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

/**
 * 最终 商品 item 的 adapter
 */

public class PlanProductResultItemAdapter extends BaseListAdapter2<String> {

    public PlanProductResultItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);
        PlanProductResultItemViewHolder vh;
        // Inflate and look up the name view only for new rows; recycled rows reuse the holder
        // saved as their tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance_plan_product_result_item, parent, false);
            vh = new PlanProductResultItemViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_result_item_name);
            convertView.setTag(vh);
        } else {
            vh  = (PlanProductResultItemViewHolder) convertView.getTag();
        }

        // The string is shown exactly as given, with no prefix or formatting.
        vh.nameView.setText(item);

        return convertView;
    }

    private class PlanProductResultItemViewHolder {

        TextView nameView;
    }
}
