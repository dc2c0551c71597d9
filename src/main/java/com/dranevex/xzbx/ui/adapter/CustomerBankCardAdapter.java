/*
 * Shows a customer's bank cards as rows of bank name and card number. Each row reuses a recycled
 * view when ListView supplies one, and keeps its two TextViews in a holder stored as the view tag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;

public class CustomerBankCardAdapter extends BaseListAdapter2<CarBean> {

    public CustomerBankCardAdapter(Context _context) {
        super(_context);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        BankCardHolder holder;

        // Items come from the base adapter's list, and the position is expected to be within its
        // range.
        CarBean item = items.get(i);

        // Inflating against the parent without attaching keeps the layout parameters of the row's
        // root; the view lookups happen only once for each new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_bank_card_list, parent, false);
            holder = new BankCardHolder();
            holder.bankName = (TextView) convertView.findViewById(R.id.item_customer_bank_card_list_bank);
            holder.bankNumber = (TextView) convertView.findViewById(R.id.item_customer_bank_card_list_number);
            convertView.setTag(holder);
        } else {
            holder = (BankCardHolder) convertView.getTag();
        }

        holder.bankName.setText(item.getBankName());
        holder.bankNumber.setText(item.getBankNo());


        return convertView;
    }

    private class BankCardHolder {
        TextView bankName;
        TextView bankNumber;
    }

}
