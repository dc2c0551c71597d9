/*
 * Lists the products inside one portfolio row of PlanProductListAdapter, each with a name, a price
 * and a grid of item names shown by PlanProductResultItemAdapter. Views and the grid adapter are
 * created once per row view and refilled on every bind.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanMyProductBean;
import com.dranevex.xzbx.view.GrideViewForScrollView;

import java.text.NumberFormat;

/**
 * 包含商品及 item 的 adapter
 */

public class PlanProductResultAdapter extends BaseListAdapter2<InsurancePlanMyProductBean> {

    public PlanProductResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsurancePlanMyProductBean item = items.get(position);
        PlanProductResultViewHolder vh;
        // Inflate and create the grid adapter only for a new row; a recycled row brings its holder
        // back through the tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance_plan_product_result, parent, false);
            vh = new PlanProductResultViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_result_productName);
            vh.priceView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_result_productPrice);
            vh.gridView = (GrideViewForScrollView) convertView.findViewById(R.id.item_insurance_plan_product_result_gride);
            vh.itemAdapter = new PlanProductResultItemAdapter(context);
            convertView.setTag(vh);
        } else {
            vh = (PlanProductResultViewHolder) convertView.getTag();
        }

        vh.nameView.setText(item.getProductName());
        // Same comma-stripping format as the portfolio price but without the yearly suffix, so
        // 1500 formats to "1,500" and then shows as "1500元".
        vh.priceView.setText(NumberFormat.getInstance().format(item.getProductPrice()).replace(",", "") + "元");
        // The items go into the holder's adapter first; setAdapter then attaches it again so the
        // grid redraws from this product's strings.
        vh.itemAdapter.setItems(item.getItems());
        vh.gridView.setAdapter(vh.itemAdapter);

        return convertView;
    }

    private class PlanProductResultViewHolder {

        TextView nameView;
        TextView priceView;
        GrideViewForScrollView gridView;

        PlanProductResultItemAdapter itemAdapter;
    }
}
