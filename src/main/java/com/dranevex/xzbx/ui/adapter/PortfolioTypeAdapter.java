/*
 * Lists portfolio types as tappable labels and marks one as selected by comparing each item's type
 * string with a value held in the adapter. A tap on a label stores its type and redraws all rows
 * so that only that label keeps the filled style. It then passes the item to the registered
 * listener.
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
import com.dranevex.xzbx.bean.Chage_TypeBean;

public class PortfolioTypeAdapter extends BaseListAdapter2<Chage_TypeBean> {

    /**
     * Starts as an empty string, so no label is highlighted unless an item's type is also empty or
     * setSelectedType is called.
     */
    private String selectedType = "";

    public PortfolioTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chage_TypeBean item=items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chage_product_type, null);
            holder = new ViewHolder();

            holder.typeTitle = (TextView)convertView.findViewById(R.id.pop_chageproduct_item_title);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // Unselected labels get the outlined background with dark text, and the selected one gets
        // the filled background with white text. Both branches set both properties, so recycled
        // rows are reset.
        if (!TextUtils.equals(selectedType, item.getPortfolioType())) {
            holder.typeTitle.setBackgroundResource(R.drawable.ddd_line_bg);
            holder.typeTitle.setTextColor(Color.parseColor("#3a3a3a"));

        } else {
            holder.typeTitle.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
            holder.typeTitle.setTextColor(Color.parseColor("#ffffff"));

        }

        if (!TextUtils.isEmpty(item.getPortfolioType())){
            holder.typeTitle.setText(item.getPortfolioType());
        }else{
            holder.typeTitle.setText("");
        }

        // The handler sits on the label, not the row, and is rebound on every call to capture the
        // current item.
        holder.typeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = item.getPortfolioType();
                notifyDataSetChanged();

                if (selectListener != null) {
                    selectListener.onPortfolioTypeSelect(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Unlike a tap, this setter does not call notifyDataSetChanged, so rows already shown keep
     * their style until the list is redrawn.
     */
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    private class ViewHolder {
        TextView typeTitle;
    }


    public interface OnPortfolioTypeSelectListener {
        void onPortfolioTypeSelect(Chage_TypeBean item);
    }
    private OnPortfolioTypeSelectListener selectListener;

    public void setOnSelectListener(OnPortfolioTypeSelectListener listener) {
        this.selectListener = listener;
    }
}
