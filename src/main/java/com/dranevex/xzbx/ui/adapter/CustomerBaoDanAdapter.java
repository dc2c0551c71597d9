/*
 * Shows policy details as rows that pair a title with a value. Views are recycled through a tag
 * holder, so each new row is inflated and looked up once.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaoDanBean;

public class CustomerBaoDanAdapter extends BaseListAdapter2<BaoDanBean> {

    public CustomerBaoDanAdapter(Context _context) {
        super(_context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaoDanBean bean = this.items.get(position);
        if (convertView == null) {
            // Passing a null parent means the root's layout parameters from the XML are not
            // applied, and the row takes the ListView's default size.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customerbaodan_item,null);
            BaoDanHolder holder = new BaoDanHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_customer_baodan_nameTv);
            holder.valueText = (TextView) convertView.findViewById(R.id.item_customer_baodan_valueTv);
            convertView.setTag(holder);
        }
        // The tag is read back on both paths, so a fresh row and a recycled row follow the same
        // binding code.
        BaoDanHolder holder = (BaoDanHolder) convertView.getTag();
        // Joining with "" turns the title into a String, so a null title shows as the text null;
        // the value is passed as it is.
        holder.nameText.setText(bean.getTitle()+"");
        holder.valueText.setText(bean.getValue());
        return convertView;
    }

    private class BaoDanHolder {
        TextView nameText;
        TextView valueText;
    }
}
