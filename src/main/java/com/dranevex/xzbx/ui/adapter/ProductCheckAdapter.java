/*
 * Shows the products chosen so far as rows with a nickname and a delete icon. Tapping the icon
 * removes that item from the adapter's own list, redraws the list, and then hands the removed item
 * to the registered listener. The listener therefore sees a list that no longer contains the item.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;

public class ProductCheckAdapter extends BaseListAdapter2<Chage_Type_Company_commidityBean> {

    public ProductCheckAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chage_Type_Company_commidityBean item = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chage_product_check, null);
            holder = new ViewHolder();

            holder.productName=(TextView)convertView.findViewById(R.id.chageproduct_item_productName);
            holder.deleteIcon=(ImageView)convertView.findViewById(R.id.chageproduct_item_deletIv);

            convertView.setTag(holder);
        }
        holder= (ViewHolder) convertView.getTag();

        // A null or empty nickname clears the text, so a recycled row shows no stale name.
        if (!TextUtils.isEmpty(item.getPortfolioNickname())) {
            holder.productName.setText(item.getPortfolioNickname());
        } else {
            holder.productName.setText("");
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was last bound. notifyDataSetChanged
                // rebinds every row, so the remaining rows get fresh positions; for example, after
                // removing index 1 of 3, the old index 2 becomes 1.
                items.remove(position);
                notifyDataSetChanged();

                if (deleteListener != null) {
                    deleteListener.onProductDelete(item);
                }
            }
        });

        return convertView;
    }



    private class ViewHolder {
        TextView productName;
        ImageView deleteIcon;
    }


    public interface OnProductDeleteListener {
        void onProductDelete(Chage_Type_Company_commidityBean item);
    }
    private OnProductDeleteListener deleteListener;

    public void setOnDeleteListener(OnProductDeleteListener listener) {
        this.deleteListener = listener;
    }
}
