/*
 * Backs a ListView of insurance product portfolios, each row showing company, portfolio nickname,
 * yearly price and a nested list of the portfolio's products. Rows are recycled through the
 * convertView and tag holder pattern. Each holder owns one PlanProductResultAdapter, which is
 * refilled on every bind. Tapping the underlined upProductView reports the row position to
 * PlanProductClickListener.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.text.NumberFormat;

/**
 * Plan product adapter
 */

public class PlanProductListAdapter extends BaseListAdapter2<InsurancePlanProductListBean> {

    public PlanProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InsurancePlanProductListBean item = items.get(position);
        PlanProductViewHolder vh;
        // Views and the nested adapter are created only when there is no row to recycle; otherwise
        // the holder comes back from the view's tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance_plan_product, parent, false);
            vh = new PlanProductViewHolder();
            vh.noDataLayout = convertView.findViewById(R.id.item_insurance_plan_product_result_productNoDataLy);
            vh.complyNameView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_complyName);
            vh.upProductView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_upProduct);
            vh.priceView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_productPrice);
            vh.nameView = (TextView) convertView.findViewById(R.id.item_insurance_plan_product_result_productName);
            vh.productList = (ListViewForScrollView) convertView.findViewById(R.id.item_insurance_plan_product_list);
            vh.resultAdapter = new PlanProductResultAdapter(context);
            convertView.setTag(vh);
        } else {
            vh = (PlanProductViewHolder) convertView.getTag();
        }

        // A null or empty company name still writes the bare label, so a recycled row never shows
        // the previous row's company.
        if(!TextUtils.isEmpty(item.getInsuranceCompanyName())) {
            vh.complyNameView.setText("保险公司：" + item.getInsuranceCompanyName());
        } else {
            vh.complyNameView.setText("保险公司：");
        }

        // The nickname is cleared explicitly for the same reason, so stale text from a recycled
        // row does not stay.
        if(!TextUtils.isEmpty(item.getPortfolioNickname())) {
            vh.nameView.setText(item.getPortfolioNickname());
        } else {
            vh.nameView.setText("");
        }

        // This runs on every bind, new or recycled, and gives the same result each time.
        vh.upProductView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // Formats with the default locale's NumberFormat, which rounds to at most three decimals,
        // then strips commas. For example, 12345.5 becomes "12,345.5" and then "12345.5元/年".
        vh.priceView.setText(NumberFormat.getInstance().format(item.getProductPrice()).replace(",", "") + "元/年");
        // A null or empty product list hides the nested list and shows the no-data layout instead.
        // The holder's adapter then keeps its previous items, but they stay hidden.
        if(item.getItems() != null && item.getItems().size() > 0) {
            vh.resultAdapter.setItems(item.getItems());
            // The same adapter is attached again on every bind so the nested list rebuilds its
            // rows from the new items.
            vh.productList.setAdapter(vh.resultAdapter);
            vh.productList.setVisibility(View.VISIBLE);
            vh.noDataLayout.setVisibility(View.GONE);
        } else {
            vh.productList.setVisibility(View.GONE);
            vh.noDataLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so the tap carries this bind's position, not the
        // position the recycled view was built for.
        vh.upProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });

        return convertView;
    }

    public interface PlanProductClickListener {
        void onItemClicked(int position);
    }

    /**
     * Per-row cache stored as the view's tag; its resultAdapter lives as long as the row view
     * does.
     */
    private class PlanProductViewHolder {

        View noDataLayout;

        TextView upProductView;
        TextView complyNameView;
        TextView nameView;
        TextView priceView;
        ListViewForScrollView productList;

        PlanProductResultAdapter resultAdapter;
    }

    private PlanProductClickListener listener;

    public void setListener(PlanProductClickListener listener) {
        this.listener = listener;
    }
}
