/*
 * Binds IncomeTopTenListBean rows into a ListView, creating a ViewHolder once per inflated row and
 * keeping it in the row's tag so recycled rows skip the view lookups. The rank is not read from
 * the bean but computed from the list position, so the items must already be in ranking order.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.IncomeTopTenListBean;

/**
 * Income ranking: one row per agent with the rank, which is the row's place, the name and the
 * amount.
 */
public class IncomeTopTenAdapter extends BaseListAdapter2<IncomeTopTenListBean> {

    public IncomeTopTenAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeTopTenListBean bean = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_income_top_ten, null);
            ViewHolder holder = new ViewHolder();
            holder.rankText = (TextView) convertView.findViewById(R.id.item_income_top_ten_rank);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_income_top_ten_name);
            holder.moneyText = (TextView) convertView.findViewById(R.id.item_income_top_ten_money);
            convertView.setTag(holder);
        }
        // Read back from the tag on both paths, whether the row was just inflated or recycled.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Position 0 shows "1", position 9 shows "10".
        holder.rankText.setText(String.valueOf(position + 1));
        // The first three places stand out in orange.
        holder.rankText.setTextColor(position < 3 ? 0xFFFF8A00 : 0xFF999999);
        holder.nameText.setText(bean.getUserName());
        // Shown as returned, like the own-rank amount above the list.
        holder.moneyText.setText("￥" + bean.getAmount());
        return convertView;
    }

    private class ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView moneyText;
    }
}
