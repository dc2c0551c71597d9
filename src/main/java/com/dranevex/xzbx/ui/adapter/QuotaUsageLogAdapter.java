/*
 * Lists quota usage log records, each row showing an order number, withdrawal date and amount,
 * returned money, status and time, all as strings taken straight from the bean. getView inflates a
 * row only when none is recycled, then rebinds every text and replaces the row's click listener,
 * which opens QuotaUsageInfoActivity with the record's creditWithdrawCashBillNumber.
 * getSelectedData hands back a copy of the whole list.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QuotaUsageLogListBean;
import com.dranevex.xzbx.ui.activity.QuotaUsageInfoActivity;

import java.util.ArrayList;

public class QuotaUsageLogAdapter extends BaseListAdapter2<QuotaUsageLogListBean> {
    public QuotaUsageLogAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener opens the details of this position's record even after the
        // view is recycled.
        final QuotaUsageLogListBean bean = items.get(position);
        View view = convertView;
        if (view == null) {
            // Inflated with no parent, so layout_* attributes on the row layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_quota_usage_log, null);
            QuotaUsageViewHolder holder = new QuotaUsageViewHolder();
            holder.orderIdTv = (TextView) view.findViewById(R.id.quota_usage_log_id);
            holder.withdrawDateTv = (TextView) view.findViewById(R.id.quota_usage_log_time1);
            holder.withdrawMoneyTv = (TextView) view.findViewById(R.id.quota_usage_log_tixian_money);
            holder.backMoneyTv = (TextView) view.findViewById(R.id.quota_usage_log_back_money);
            holder.stateTv = (TextView) view.findViewById(R.id.quota_usage_log_state);
            holder.timeTv = (TextView) view.findViewById(R.id.quota_usage_log_time2);
            view.setTag(holder);
        }
        QuotaUsageViewHolder holder = (QuotaUsageViewHolder) view.getTag();
        holder.orderIdTv.setText("订单号：" + bean.getOrderCode());
        holder.withdrawDateTv.setText(bean.getWithdrawDate());
        holder.withdrawMoneyTv.setText(bean.getWithdrawAmount());
        holder.backMoneyTv.setText(bean.getMoney());
        holder.stateTv.setText(bean.getStatus());
        holder.timeTv.setText(bean.getTime());
        // A new listener replaces the old one on every bind, so the detail screen always gets the
        // record currently shown in that row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuotaUsageInfoActivity.class);
                intent.putExtra("creditWithdrawCashBillNumber",bean.getCreditWithdrawCashBillNumber());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The records that a manual repayment covers: the rows have no selection of their own, so
     * every record listed (those that need repayment) is taken.
     */
    public ArrayList<QuotaUsageLogListBean> getSelectedData() {
        // A new ArrayList is returned, so the caller can add or remove entries without touching
        // the adapter's list, though the beans themselves are shared.
        return new ArrayList<>(items);
    }

    private class QuotaUsageViewHolder {
        TextView orderIdTv;
        TextView withdrawDateTv;
        TextView withdrawMoneyTv;
        TextView backMoneyTv;
        TextView stateTv;
        TextView timeTv;
    }
}
