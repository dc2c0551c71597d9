/*
 * Shows customer service entries as expandable text rows, each with a head and a foot. A per-item
 * isHide flag decides, on every bind, whether the foot is hidden and which switch state is shown.
 * Tapping a row changes the view's switch state and flips the flag, so the state survives when the
 * row is recycled.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerServiceBean;
import com.dranevex.xzbx.view.CustomerServiceTextView;

public class CustomerServiceAdapter  extends BaseListAdapter2<CustomerServiceBean> implements View.OnClickListener{

    public CustomerServiceAdapter(Activity _context) {
        super(_context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerServiceBean bean = this.items.get(position);
        if (convertView == null) {
            // Rows are inflated without a parent, and the custom text view is cached in a holder
            // tag so recycled rows skip the lookup.
            convertView = View.inflate(context, R.layout.item_cuctomer_service_list, null);
            ServiceHolder holder = new ServiceHolder();
            holder.textView = (CustomerServiceTextView) convertView.findViewById(R.id.cs_cstv);
            convertView.setTag(holder);
        }
        final ServiceHolder holder = (ServiceHolder) convertView.getTag();
        holder.textView.setTv_head(bean.head);
        holder.textView.setTv_foot(bean.foot);
        // Both the foot visibility and the switch state are set on every bind, because a recycled
        // row may still show another item's state.
        if (bean.isHide) {
            holder.textView.hideFoot();
            holder.textView.turnOn();
        } else {
            holder.textView.showFoot();
            holder.textView.turnOff();
        }
        // The handler is set again on each bind so it captures the bean now shown. It passes the
        // opposite of the current isHide to setSwitchState and then flips isHide, so the next bind
        // agrees with what the view shows.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.textView.setSwitchState(bean.isHide == false ? true : false);
                bean.isHide=!bean.isHide;
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private class ServiceHolder {
        CustomerServiceTextView textView;
    }
}
