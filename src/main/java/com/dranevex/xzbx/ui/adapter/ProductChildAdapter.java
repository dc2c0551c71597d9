/*
 * Binds child items into a RecyclerView, each row showing a product image loaded by URL and the
 * product name. ProductListAdapter creates a fresh instance for each product group it binds.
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
import com.dranevex.xzbx.bean.NuclearClaimSearchCompanyInfoListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

/**
 * 产品列表的子列表适配器
 */
public class ProductChildAdapter extends BaseRecyclerAdapter<NuclearClaimSearchCompanyInfoListBean> {

    /**
     * Package-private, so only code in this package, such as ProductListAdapter, can create it.
     */
    ProductChildAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nuclear_claim_search_result_of_product_child_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductChild((ProductChildViewHolder) holder, position);
    }

    private void bindProductChild(ProductChildViewHolder viewHolder, int position) {
        final NuclearClaimSearchCompanyInfoListBean productChild = items.get(position);
        // Passes null where other adapters pass a transformation, so the image is loaded without
        // reshaping.
        ImageLoader.getInstance().load(getContext(), productChild.getPdtimg(), viewHolder.companyIcon, R.mipmap.customer_moren, null);
        viewHolder.productName.setText(productChild.getPdtname());
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, holders are interchangeable between rows.
        return 0;
    }

    public class ProductChildViewHolder extends RecyclerView.ViewHolder {
        ImageView companyIcon;
        TextView productName;

        public ProductChildViewHolder(View itemView) {
            super(itemView);
            companyIcon = (ImageView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_child_list_company_icon);
            productName = (TextView) itemView.findViewById(R.id.item_nuclear_claim_search_result_of_product_child_list_product_name);
        }
    }
}
