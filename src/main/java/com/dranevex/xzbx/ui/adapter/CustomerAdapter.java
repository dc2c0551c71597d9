/*
 * Shows customers as avatar items in a RecyclerView, backed by the items list that the base
 * adapter holds. All positions use one view type and one layout. Binding loads each avatar through
 * ImageLoader and leaves no right gap after the last item. It forwards throttled taps on an item
 * to a listener that is optional and set through setListener.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GouTongCustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CustomerAdapter extends BaseRecyclerAdapter<GouTongCustomerListBean> {
    private OnCustomerClickListener listener;

    public CustomerAdapter(Context context) {
        super(context);
    }

    public static final int VIEW_TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType returns the same value for every row.
        return new CustomerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_customer_of_policy_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCustomer((CustomerViewHolder) holder, position);
    }

    public void setListener(OnCustomerClickListener listener) {
        this.listener = listener;
    }

    private void bindCustomer(CustomerViewHolder holder, final int position) {
        ImageLoader.getInstance().load(context, items.get(position).getCustomerImg(), holder.headImage, R.mipmap.customer_dy_head_icon,new jp.wasabeef.glide.transformations.d(context));
        // Each item except the last gets right padding of dimen_7dp as a gap to the next one. The
        // last gets none. For example, with 3 items, positions 0 and 1 are padded and 2 is not.
        if (position==items.size()-1){
            holder.itemLayout.setPadding(0,0,0,0);
        }else{
            holder.itemLayout.setPadding(0,0,context.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp),0);
        }
        //限制频繁点击
        RxView.clicks(holder.itemLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // throttleFirst passes the first tap and drops further taps for 2 seconds. A null
                // listener turns the tap into a no-op. The bean is read from items by the position
                // captured at bind time, at the moment the tap arrives.
                if (listener != null) {
                    listener.onCustomerClick(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    /**
     * Finds the avatar and the clickable container once, at inflation, so binding does not search
     * the view tree again.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        View  itemLayout;
        public CustomerViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.item_teacher_head);
            itemLayout = itemView.findViewById(R.id.item_teacher_item);
        }
    }

    public interface OnCustomerClickListener {
        /**
         * Receives the bean of the tapped item.
         */
        void onCustomerClick( GouTongCustomerListBean teacher);
    }
}
