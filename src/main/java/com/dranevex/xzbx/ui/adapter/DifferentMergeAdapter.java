/*
 * Shows in a RecyclerView the fields that differ between customer records being merged, one row
 * per field with its type, old value and new value. onCreateViewHolder inflates
 * item_different_of_customer_merge_list and finds the three text views once; onBindViewHolder
 * casts to that holder and fills it from items.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DifferentOfCustomerMergeListBean;

public class DifferentMergeAdapter extends BaseRecyclerAdapter<DifferentOfCustomerMergeListBean> {

    public DifferentMergeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DifferentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_different_of_customer_merge_list,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DifferentViewHolder and
        // every position has the same view type.
        bindItem((DifferentViewHolder)holder,position);
    }

    private void bindItem(DifferentViewHolder holder,int po){
        final DifferentOfCustomerMergeListBean item = items.get(po);
        holder.typeText.setText(item.getType());
        // Null or empty values show as blank text, so a field missing on one side leaves that
        // column empty.
        if(TextUtils.isEmpty(item.getOldValue())){
            holder.oldValueText.setText("");
        }else{
            holder.oldValueText.setText(item.getOldValue());
        }
        if(TextUtils.isEmpty(item.getNewValue())){
            holder.newValueText.setText("");
        }else {
            holder.newValueText.setText(item.getNewValue());
        }
    }

    /**
     * Every position reports view type 0, so all rows share one layout and one holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class DifferentViewHolder extends RecyclerView.ViewHolder{
        TextView typeText;
        TextView oldValueText;
        TextView newValueText;

        DifferentViewHolder(View view) {
            super(view);
            typeText = (TextView)view.findViewById(R.id.item_different_of_customer_merge_list_type);
            oldValueText = (TextView)view.findViewById(R.id.item_different_of_customer_merge_list_old_value);
            newValueText = (TextView)view.findViewById(R.id.item_different_of_customer_merge_list_new_value);
        }
    }

}
