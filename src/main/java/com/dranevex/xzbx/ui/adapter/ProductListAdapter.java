/*
 * Shows product search results as expandable groups. Each row has a title and a nested
 * RecyclerView of products backed by a new ProductChildAdapter. The open or closed state lives on
 * each bean's isOpen flag, so it survives row recycling. Tapping the switch flips that flag and
 * redraws every row, which rebinds the nested list, label and arrow.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.NuclearClaimSearchCompanyListBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * 核赔搜索结果产品列表适配器
 */
public class ProductListAdapter extends BaseRecyclerAdapter<NuclearClaimSearchCompanyListBean> {
    
    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nuclear_claim_search_result_of_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductViewHolder) holder, position);
    }

    private void bindProduct(ProductViewHolder viewHolder, int position) {
        final NuclearClaimSearchCompanyListBean product = items.get(position);
        viewHolder.noticeText.setText(product.getTitle());
        // Runs on every bind, including the rebinds after a toggle, and always before the nested
        // adapter is set.
        PageTracker.initRecyclerView(context, 1, viewHolder.childList);
        // A new child adapter on each bind means a recycled row never keeps the previous group's
        // products.
        ProductChildAdapter adapter = new ProductChildAdapter(context);
        adapter.setItems(product.getDataList());
        viewHolder.childList.setAdapter(adapter);
        // Only 0 counts as closed; any other value shows the nested list with the collapse label
        // and the up arrow.
        if (product.getIsOpen() == 0) {
            viewHolder.switchText.setText("展开");
            viewHolder.switchIcon.setImageResource(R.mipmap.arrow_down);
            viewHolder.childList.setVisibility(View.GONE);
        } else {
            viewHolder.switchText.setText("收起");
            viewHolder.switchIcon.setImageResource(R.mipmap.arrow_up);
            viewHolder.childList.setVisibility(View.VISIBLE);
        }
        PageTracker.setClickListener(viewHolder.switchLayout, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // Toggles between 0 and 1. A stored value such as 2 counts as open and becomes 0
                // after one tap.
                if (product.getIsOpen() == 0) {
                    product.setIsOpen(1);
                } else {
                    product.setIsOpen(0);
                }
                // Redraws all rows rather than one, so every group's nested adapter is rebuilt on
                // each toggle.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView noticeText;
        View switchLayout;
        TextView switchText;
        ImageView switchIcon;
        RecyclerView childList;

        public ProductViewHolder(View itemView) {
            super(itemView);
            noticeText = (TextView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_list_notice);
            switchLayout = itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_list_switch_ll);
            switchText = (TextView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_list_switch_tv);
            switchIcon = (ImageView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_list_switch_iv);
            childList = (RecyclerView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_list);
        }
    }
}
