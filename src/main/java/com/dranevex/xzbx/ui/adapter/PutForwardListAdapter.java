/*
 * Shows one row per DetailListBean: an order line and amount caption prefixed by the record's
 * title, three amounts with two decimals, a coloured status label, a date line and a divider.
 * getView creates or recovers a holder, rebinds every field from the record at the position, and
 * attaches two click listeners that pass the record's bill number or insurance number to the
 * ItemActionListener given through setListener. Because rows are recycled, each visibility and
 * text is set in both branches so nothing carries over from a previous record.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DetailListBean;
import com.dranevex.xzbx.ui.adapter.listener.ItemActionListener;

public class PutForwardListAdapter extends BaseListAdapter2<DetailListBean> {
    /**
     * May be null, in which case both click handlers do nothing.
     */
    private ItemActionListener listener;

    public PutForwardListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final PutForwardViewHolder viewHolder;
        // Final so the anonymous listeners below read the record for this position.
        final DetailListBean detailListBean = items.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_put_forward_list, parent, false);
            viewHolder = new PutForwardViewHolder();
            viewHolder.orderIdTv = (TextView) view.findViewById(R.id.item_put_forward_list_order_id);
            viewHolder.moneyTitleTv = (TextView) view.findViewById(R.id.item_put_forward_list_money_title);
            viewHolder.moneyTv = (TextView) view.findViewById(R.id.item_put_forward_list_money);
            viewHolder.serviceChargeTv = (TextView) view.findViewById(R.id.item_put_forward_list_service_charge);
            viewHolder.amountCollectedTv = (TextView) view.findViewById(R.id.item_put_forward_list_amount_collected);
            viewHolder.stateLayout = view.findViewById(R.id.item_put_forward_list_state_ll);
            viewHolder.stateTv = (TextView) view.findViewById(R.id.item_put_forward_list_state);
            viewHolder.stateIv = (ImageView) view.findViewById(R.id.item_put_forward_list_state_iv);
            viewHolder.dateTv = (TextView) view.findViewById(R.id.item_put_forward_list_date);
            viewHolder.bottomLine = view.findViewById(R.id.item_put_forward_list_bottom_line);
            viewHolder.centerLayout = view.findViewById(R.id.item_put_forward_list_center_ll);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PutForwardViewHolder) view.getTag();
        }
        // The title is reused as a prefix, e.g. a title of 支付 gives the order line 支付单号： followed
        // by the insNo and the caption 支付金额.
        viewHolder.orderIdTv.setText(detailListBean.getTitle() + "单号：" + detailListBean.getInsNo());
        viewHolder.moneyTitleTv.setText(detailListBean.getTitle() + "金额");
        // %.2f rounds to two decimals with the default locale's decimal separator, e.g. 3.5 shows
        // as 3.50; fee and price use the same format.
        viewHolder.moneyTv.setText(String.format("%.2f", detailListBean.getTotalPrice()));
        viewHolder.serviceChargeTv.setText(String.format("%.2f", detailListBean.getFee()));
        viewHolder.amountCollectedTv.setText(String.format("%.2f", detailListBean.getPrice()));
        // Only a title exactly equal to 支付 hides the centre block; every other title shows it
        // again, which also undoes a hide left on a recycled row.
        if ("支付".equals(detailListBean.getTitle())) {
            viewHolder.centerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.centerLayout.setVisibility(View.VISIBLE);
        }
        // Each state code from "1" to "14" maps to a label; only "1" uses #ffa800 and every other
        // code, plus the fallback, uses #51a6ff. Several codes share a label, e.g. "1" and "4"
        // both show 结算中 but in different colours, and an unknown or null state shows empty text.
        if ("1".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("结算中");
            viewHolder.stateTv.setTextColor(Color.parseColor("#ffa800"));
        } else if ("2".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("已结算");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("3".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("收益回收");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("4".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("结算中");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("5".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("结算失败");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("6".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("已结算");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("7".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("等待回执");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("8".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("犹豫期中");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("9".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("极速提现");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("10".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("极速提现");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("11".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("未还款");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("12".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("已还款");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("13".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("付款中");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("14".equals(detailListBean.getState())) {
            viewHolder.stateTv.setText("付款失败");
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        } else {
            viewHolder.stateTv.setText(new String(""));
            viewHolder.stateTv.setTextColor(Color.parseColor("#51a6ff"));
        }
        // The state icon shows only when isShow is exactly "1", and its visibility is what the
        // state click below checks.
        if ("1".equals(detailListBean.getIsShow())) {
            viewHolder.stateIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stateIv.setVisibility(View.GONE);
        }
        // State "8" shows the HesitateEndDate value followed by 可提现 instead of the record's own
        // date.
        if ("8".equals(detailListBean.getState())) {
            viewHolder.dateTv.setText(detailListBean.getHesitateEndDate() + "可提现");
        } else {
            viewHolder.dateTv.setText(detailListBean.getDate());
        }
        // Only the last row hides the divider, e.g. with 5 items only position 4 has no bottom
        // line.
        if (position == items.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled row reports only its current record;
        // the state click reaches the listener only while the state icon is visible.
        viewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.stateIv.getVisibility() == View.VISIBLE && listener != null) {
                    listener.onItemSelected(detailListBean.getBrokerageBillNumber());
                }
            }
        });
        // A click on the service charge text passes the insNo to onItemDeleted when a listener has
        // been set.
        viewHolder.serviceChargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.serviceChargeTv.getVisibility() == View.VISIBLE && listener != null) {
                    listener.onItemDeleted(detailListBean.getInsNo());
                }
            }
        });
        return view;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    private class PutForwardViewHolder {
        public TextView orderIdTv;
        public TextView moneyTitleTv;
        public TextView moneyTv;
        public TextView serviceChargeTv;
        public TextView amountCollectedTv;
        public TextView dateTv;
        public View stateLayout;
        public TextView stateTv;
        public ImageView stateIv;
        public View bottomLine;
        public View centerLayout;
    }

}
