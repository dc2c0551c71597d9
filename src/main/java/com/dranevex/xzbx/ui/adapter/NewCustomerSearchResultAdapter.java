/*
 * Lists a customer's ID entries in a RecyclerView, each row showing the ID type label followed by
 * a colon and then the ID number. onCreateViewHolder inflates one row layout and finds its two
 * TextViews once; onBindViewHolder casts the holder back and fills it from the inherited items
 * list.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerIdBean;

public class NewCustomerSearchResultAdapter extends BaseRecyclerAdapter<CustomerIdBean> {

    public NewCustomerSearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CustomerIdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_result_of_new_customer_child_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates CustomerIdViewHolder.
        bindChild((CustomerIdViewHolder)viewHolder, i);
    }

    private void bindChild(CustomerIdViewHolder viewHolder, int i) {
        final CustomerIdBean item = items.get(i);
        // A full-width colon is appended to the type, e.g. a type string T shows as T followed by
        // ：.
        viewHolder.typeTv.setText(item.getCustomerIdTypeStr() + "：");
        viewHolder.contentTv.setText(item.getCustomerIdNumber());
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    public class CustomerIdViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        TextView contentTv;

        CustomerIdViewHolder(View itemView) {
            super(itemView);
            typeTv = (TextView) itemView.findViewById(R.id.item_search_result_of_new_customer_child_list_type);
            contentTv = (TextView) itemView.findViewById(R.id.item_search_result_of_new_customer_child_list_content);
        }
    }
}
