/*
 * Binds InsBean orders into single-choice ListView rows. The choice is one reference held in the
 * adapter, and getView checks a row's radio button only when its item is that same object. A row
 * tap both stores the item through setSelected and tells the OnOrderSelectListener. The type given
 * to the constructor only decides whether the premium line is shown.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsBean;
import com.dranevex.xzbx.utils.common.DateUtils2;


/**
 * Orders to pick one from. A tap marks the order and reports it; setSelected only marks one.
 * Type 1 lists orders for a reward voucher, so each row also shows the premium.
 */
public class OrderSelectAdapter extends BaseListAdapter2<InsBean> {

    public interface OnOrderSelectListener {
        void onSelect(InsBean item);
    }

    private final int type;
    /**
     * Compared with ==, so setSelected needs the very object held in items; an equal but separate
     * InsBean, or null, checks no row.
     */
    private InsBean selected;
    private OnOrderSelectListener onOrderSelectListener;

    public OrderSelectAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setOnOrderSelectListener(OnOrderSelectListener listener) {
        this.onOrderSelectListener = listener;
    }

    public void setSelected(InsBean item) {
        selected = item;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InsBean item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_select, null);
            ViewHolder holder = new ViewHolder();
            holder.checkButton = (RadioButton) convertView.findViewById(R.id.item_order_select_check);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_order_select_name);
            holder.insuredText = (TextView) convertView.findViewById(R.id.item_order_select_insured);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_order_select_time);
            holder.priceText = (TextView) convertView.findViewById(R.id.item_order_select_price);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.checkButton.setChecked(item == selected);
        holder.nameText.setText(item.getCommodityName());
        holder.insuredText.setText("被保人：" + item.getInsRecogName());
        // orderedtime must be the text of a whole number; anything else, including null, makes
        // Long.parseLong throw NumberFormatException while the row is bound.
        holder.timeText.setText("下单时间：" + DateUtils2.formatDate(Long.parseLong(item.getOrderedtime()), "yyyy/MM/dd HH:mm"));
        if (type == 1) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("保费：" + item.getPrice() + "元");
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked and the list refreshed before the listener runs, so the host
                // already sees the new check.
                setSelected(item);
                if (onOrderSelectListener != null) {
                    onOrderSelectListener.onSelect(item);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RadioButton checkButton;
        TextView nameText;
        TextView insuredText;
        TextView timeText;
        TextView priceText;
    }
}
