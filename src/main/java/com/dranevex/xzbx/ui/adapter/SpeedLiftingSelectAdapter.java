/*
 * Binds GetCanCreditBrokerageListBean entries into checkable ListView rows and keeps the selection
 * as SpeedLiftingUpBeans, one per picked entry, in picking order. Every tap goes through toggle.
 * toggle changes the list, recomputes each selected bean's money from the quota and refreshes
 * selectedMoney. It then either calls the listener or refreshes the list itself. getView reads
 * each row's check state back from that list.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetCanCreditBrokerageListBean;
import com.dranevex.xzbx.bean.SpeedLiftingUpBean;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Brokerage entries to withdraw early. Tapping a row selects or drops it. The selected entries
 * take the available quota in the order they were picked: each takes its whole brokerage while the
 * quota lasts, the one that exhausts it takes only what is left, and once nothing is left no more
 * entries can be picked.
 */
public class SpeedLiftingSelectAdapter extends BaseListAdapter2<GetCanCreditBrokerageListBean> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /** Total taken by the selected entries, to two decimals. */
    public double selectedMoney;

    private final double availableQuota;
    /**
     * Order matters: earlier picks are served from the quota first, so dropping one can raise what
     * the later ones take.
     */
    private final ArrayList<SpeedLiftingUpBean> selected = new ArrayList<>();
    private OnSelectionChangedListener onSelectionChangedListener;

    public SpeedLiftingSelectAdapter(Context context, double availableQuota) {
        super(context);
        this.availableQuota = availableQuota;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public ArrayList<SpeedLiftingUpBean> getSelectedItems() {
        // A new list of the same bean objects: callers cannot change the selection through it, but
        // the beans' money values are shared.
        return new ArrayList<>(selected);
    }

    /** Sum of what the given entries take, to two decimals. */
    public double sumMoney(ArrayList<SpeedLiftingUpBean> list) {
        BigDecimal sum = BigDecimal.ZERO;
        for (SpeedLiftingUpBean bean : list) {
            sum = sum.add(BigDecimal.valueOf(bean.getMoney()));
        }
        // valueOf uses each double's shortest decimal text, so 0.1 and 0.2 sum to 0.30 here
        // without binary error; a total of 10.005 rounds to 10.01.
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Selects an unselected entry or drops a selected one, then shares the quota out again. */
    private void toggle(GetCanCreditBrokerageListBean item) {
        SpeedLiftingUpBean bean = new SpeedLiftingUpBean(item.getBrokerageBillNumber(), item.getBrokerageAmount());
        // Membership is tested with a freshly built bean, so selecting and dropping depend on how
        // SpeedLiftingUpBean defines equality.
        if (selected.contains(bean)) {
            selected.remove(bean);
        } else if (availableQuota - selectedMoney <= 0) {
            ToastUtils.show(context, "剩余额度不足");
            return;
        } else {
            selected.add(bean);
        }
        BigDecimal rest = BigDecimal.valueOf(availableQuota);
        for (SpeedLiftingUpBean s : selected) {
            // Each take is min(brokerage, rest) and never below zero: with quota 100 and picks of
            // 60, 30 and 50 the takes are 60, 30 and 10; dropping the 60 recomputes them as 30 and
            // 50.
            BigDecimal take = BigDecimal.valueOf(s.getBrokerageAmount()).min(rest.max(BigDecimal.ZERO));
            s.setMoney(take.doubleValue());
            rest = rest.subtract(take);
        }
        selectedMoney = sumMoney(selected);
        // When a listener is set the adapter does not refresh itself, so the listener must call
        // notifyDataSetChanged for the check boxes to follow.
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetCanCreditBrokerageListBean item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_speed_lifting_select, null);
            ViewHolder holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_speed_lifting_select_check);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_speed_lifting_select_name);
            holder.orderText = (TextView) convertView.findViewById(R.id.item_speed_lifting_select_order);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_speed_lifting_select_date);
            holder.moneyText = (TextView) convertView.findViewById(R.id.item_speed_lifting_select_money);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The checked state is read from the selection list on every bind, never kept in the
        // recycled CheckBox.
        holder.checkBox.setChecked(selected.contains(new SpeedLiftingUpBean(item.getBrokerageBillNumber(), 0)));
        holder.nameText.setText(item.getCommodityName());
        holder.orderText.setText("订单号：" + item.getOrderCode());
        holder.dateText.setText("结算日期：" + item.getSettlementDate());
        holder.moneyText.setText("￥" + item.getBrokerageAmount());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView orderText;
        TextView dateText;
        TextView moneyText;
    }
}
