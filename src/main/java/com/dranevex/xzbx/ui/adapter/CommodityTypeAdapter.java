/*
 * Binds CatNameListBean items into RecyclerView tabs, drawing each tab from its bean's isCheck
 * flag. The adapter never changes that flag itself: a tap only goes to the OnTypeClickListener,
 * and the host has to update the beans and refresh the adapter for the highlight to move.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CatNameListBean;


/**
 * Category tabs of the tutor column. The checked category is highlighted; a tap is reported with
 * its position and the host decides what is checked.
 */
public class CommodityTypeAdapter extends BaseRecyclerAdapter<CatNameListBean> {

    /**
     * Receives the tapped row view and the position the row had when it was last bound.
     */
    public interface OnTypeClickListener {
        void onTypeClick(View view, int position);
    }

    private OnTypeClickListener onTypeClickListener;

    public CommodityTypeAdapter(Context context) {
        super(context);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.onTypeClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        CatNameListBean bean = items.get(position);
        typeHolder.nameText.setText(bean.getCateTitle());
        // Checked tabs get blue text, the others dark grey.
        typeHolder.nameText.setTextColor(bean.isCheck() ? 0xFF51A6FF : 0xFF333333);
        // INVISIBLE instead of GONE keeps the underline's space, so a tab's height stays the same
        // whether or not it is checked.
        typeHolder.lineView.setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onTypeClickListener != null) {
                    onTypeClickListener.onTypeClick(v, position);
                }
            }
        });
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View lineView;

        TypeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_commodity_type_name);
            lineView = itemView.findViewById(R.id.item_commodity_type_line);
        }
    }
}
