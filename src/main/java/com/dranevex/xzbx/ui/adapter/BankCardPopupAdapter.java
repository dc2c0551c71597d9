/*
 * Fills the rows of a popup list of bank cards with the bank name and the last four digits of the
 * card number. The row whose full number equals the number given to the constructor is
 * highlighted. Each getView compares its item against that fixed selection and then picks a
 * background by the row's place in the list, so single, first, last and middle rows get different
 * shapes.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;

public class BankCardPopupAdapter extends BaseListAdapter2<CarBean> {

    private String selectedBankNo;

    public BankCardPopupAdapter(Context context,String selectedBankNo) {
        super(context);

        this.selectedBankNo = selectedBankNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarBean item = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_pop, null);
            holder = new ViewHolder();
            holder.bankNameText = (TextView) convertView.findViewById(R.id.item_car_pop_tv);
            holder.bankNoText = (TextView) convertView.findViewById(R.id.item_car_pop_tv2);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        // Masking, colouring and the background all require a number of at least four characters.
        // For a shorter or empty number only the bank name is set. For "6222020200112233" the text
        // is "  (  ***2233  )".
        if (!TextUtils.isEmpty(item.getBankNo()) && item.getBankNo().length() >= 4) {
            holder.bankNoText.setText("  (  ***"+item.getBankNo().substring(item.getBankNo().length() - 4,item.getBankNo().length())+"  )");

            // A row counts as selected only when the selection is non-empty and matches the full
            // number exactly.
            if (!TextUtils.isEmpty(selectedBankNo) && item.getBankNo().equals(selectedBankNo)) {
                holder.bankNoText.setTextColor(Color.parseColor("#51a6ff"));
                holder.bankNameText.setTextColor(Color.parseColor("#51a6ff"));

                // The background depends on position. A list of one row gets the fully shaped
                // drawable, the first of several rows gets the top one, the last gets the bottom
                // one, and rows in between get a flat fill. With three rows, position 2 takes the
                // bottom drawable.
                if(position == 0){
                    if (getCount() == 1){
                        convertView.setBackgroundResource(R.drawable.car_pop_all_sel);
                    }else {
                        convertView.setBackgroundResource(R.drawable.car_pop_topru_sel);
                    }
                }else if (position == getCount()-1){
                    convertView.setBackgroundResource(R.drawable.car_pop_bottom_sel);
                }else {
                    convertView.setBackgroundColor(Color.parseColor("#edf6ff"));
                }

            } else {
                // Unselected rows use the same position scheme with the plain drawables. They also
                // reset both text colours, which a recycled row may carry over from a highlighted
                // one.
                holder.bankNoText.setTextColor(Color.parseColor("#a3a3a3"));
                holder.bankNameText.setTextColor(Color.parseColor("#3a3a3a"));

                if(position == 0){
                    if (getCount() == 1){
                        convertView.setBackgroundResource(R.drawable.item_pop_car_bg4);
                    }else {
                        convertView.setBackgroundResource(R.drawable.item_pop_car_bg2);
                    }
                }else if (position == getCount()-1){
                    convertView.setBackgroundResource(R.drawable.item_pop_car_bg3);
                }else {
                    convertView.setBackgroundResource(R.drawable.item_pop_car_bg);
                }
            }
        }

        if (!TextUtils.isEmpty(item.getBankName())) {
            holder.bankNameText.setText(item.getBankName());
        }

        return convertView;
    }

    private class ViewHolder {
        TextView bankNameText;
        TextView bankNoText;
    }
}
