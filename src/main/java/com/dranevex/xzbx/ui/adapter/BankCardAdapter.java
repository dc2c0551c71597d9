/*
 * Renders each bank card in a list as a row with a bank icon, a fixed card-type label, the bank
 * name and a masked card number, and picks the row background from the bank name. It uses the
 * view-holder pattern. A row view is inflated and tagged with its holder only when no recycled
 * view is passed in, and every call then refills that holder from the item at the given position.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.ui.uitools.CarBackgroundUtil;
import com.dranevex.xzbx.ui.uitools.CompanyIconRes;
import com.dranevex.xzbx.view.RoundImageView;

public class BankCardAdapter extends BaseListAdapter2<CarBean> {

    private String selectedBankNo;

    public BankCardAdapter(Activity context,String selectedBankNo) {
        super(context);

        this.selectedBankNo = selectedBankNo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarBean item = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
            holder = new ViewHolder();

            holder.icon = (RoundImageView) convertView.findViewById(R.id.item_car_iv);
            holder.bankName = (TextView) convertView.findViewById(R.id.item_car_name);
            holder.bankType = (TextView) convertView.findViewById(R.id.item_car_type);
            holder.bankNo = (TextView) convertView.findViewById(R.id.item_car_no);

            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both branches, so a recycled row and a fresh row
        // are filled the same way.
        holder = (ViewHolder) convertView.getTag();

        holder.bankType.setText("储蓄卡");
        holder.icon.setImageResource(CompanyIconRes.getCompanyIcon(item.getBankName(),0));

        // Only the last four characters are shown, so "6222020200112233" becomes "**** **** ****
        // 2233". A null number, or one shorter than four characters, throws inside the try, and
        // the row shows the error label instead.
        try {
            holder.bankNo.setText("**** **** **** "+item.getBankNo().substring(item.getBankNo().length() - 4,item.getBankNo().length()));
        } catch (Exception e) {
            holder.bankNo.setText("卡号错误");
        }

        if (!TextUtils.isEmpty(item.getBankName())) {
            holder.bankName.setText(item.getBankName());
            convertView.setBackgroundResource(CarBackgroundUtil.getCarBackground(item.getBankName()));
        }


        return convertView;
    }

    private class ViewHolder {
        TextView bankNo;
        TextView bankName;
        TextView bankType;
        RoundImageView icon;
    }
}
