/*
 * Shows one ledger entry per row: its type, date and amount as plain text. Inflated rows are
 * reused through a holder kept as the view tag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiJinBiListBean;

public class ZhiJinBiAdapter extends BaseListAdapter2<ZhiJinBiListBean> {

    public ZhiJinBiAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ZhiJinBiListBean bean = items.get(position);

        // Views are looked up only when a row is first inflated. Recycled rows reuse the tagged
        // holder that is read below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhijinbi, null);
            ViewHolder holder = new ViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.item_zhijinbi_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_zhijinbi_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.item_zhijinbi_num);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // All three values are passed to setText as the bean returns them, with no formatting or
        // labels added here.
        holder.typeView.setText(bean.getBrokerageType());
        holder.timeView.setText(bean.getBrokerageDate());
        holder.amountView.setText(bean.getBrokerageAmount());

        return convertView;
    }

    private class ViewHolder {
        TextView typeView;
        TextView timeView;
        TextView amountView;

    }
}
