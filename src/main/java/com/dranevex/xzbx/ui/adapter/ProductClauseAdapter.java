/*
 * Lists product clause lines as plain text rows in a RecyclerView, each showing an item's title
 * followed by its default value. There is one view type and one holder, and binding only sets that
 * text.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShiSuanBean;

public class ProductClauseAdapter extends BaseRecyclerAdapter<ShiSuanBean> {
    /**
     * The one view type returned for every position.
     */
    public static final int VIEW_TYPE_CLAUSE = 0x0001;
    private OnClauseCheckListener checkListener;

    public ProductClauseAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ProductClauseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_clause_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindClause((ProductClauseHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CLAUSE;
    }

    public void setCheckListener(OnClauseCheckListener listener) {
        this.checkListener = listener;
    }

    private void bindClause(final ProductClauseHolder holder, final int position) {
        // Title and default are joined with two spaces. For example, title Coverage and default
        // 100 give "Coverage  100"; a null part appears as the text null through string
        // concatenation.
        holder.clauseName.setText(items.get(position).getItem_title() + "  " + items.get(position).getItem_default());
    }

    public class ProductClauseHolder extends RecyclerView.ViewHolder {
        TextView clauseName;

        public ProductClauseHolder(View itemView) {
            super(itemView);
            clauseName = (TextView) itemView.findViewById(R.id.item_product_clause_list_name);
        }
    }

    public static interface OnClauseCheckListener {
        void onCheckChanged(String name, boolean check);
    }
}
