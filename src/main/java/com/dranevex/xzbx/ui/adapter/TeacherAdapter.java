/*
 * Shows customer entries in a RecyclerView, where a bean of type 1 stands for an add-new-customer
 * entry. That entry shows the add icon and a fixed label in place of an avatar and name. Taps are
 * throttled to one per 2 seconds and start an activity directly. The add entry opens
 * NewCustomerActivity with type extra 1. Any other bean opens CustomerDetailActivity with its
 * customer number as customerCode.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GouTongCustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.activity.NewCustomerActivity;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TeacherAdapter extends BaseRecyclerAdapter<GouTongCustomerListBean> {

    private OnTeacherActionListener listener;

    public TeacherAdapter(Context context) {
        super(context);
    }

    public static final int VIEW_TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_teacher_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacher((TeacherViewHolder) holder, position);
    }

    public void setListener(OnTeacherActionListener listener) {
        this.listener = listener;
    }

    private void bindTeacher(TeacherViewHolder holder, final int position) {
        // The bean is captured once as final, so the tap handler acts on the item bound to this
        // row rather than re-reading items by position.
        final GouTongCustomerListBean bean = items.get(position);
        // Type 1 marks the add entry, whose avatar is hidden and never loaded. Both branches set
        // the visibility of both views because holders are reused. A holder that last showed the
        // add entry must get its avatar back, and the reverse.
        if (bean.getType() == 1) {
            holder.nameText.setText("新建客户");
            holder.addButton.setVisibility(View.VISIBLE);
            holder.headImage.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(bean.getCustomerName());
            holder.addButton.setVisibility(View.GONE);
            holder.headImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(context, bean.getCustomerImg(), holder.headImage, R.mipmap.customer_dy_head_icon,new jp.wasabeef.glide.transformations.d(context));
        }
        // As in the customer row, only the last item drops its right padding, and the others get
        // dimen_10dp. For example, with 4 items, positions 0 to 2 are padded and 3 is not.
        if (position==items.size()-1){
            holder.itemLayout.setPadding(0,0,0,0);
        }else{
            holder.itemLayout.setPadding(0,0,context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp),0);
        }
        RxView.clicks(holder.itemLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The type is read from the captured bean at tap time, so the activity opened
                // matches what the row shows.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(context, NewCustomerActivity.class);
                    // The extra goes under the key "type" as an int value of 1, and the receiving
                    // activity has to read it with that key and type.
                    intent.putExtra("type", 1);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CustomerDetailActivity.class);
                    // The customer number travels under the key customerCode, which the detail
                    // screen must read by that same name.
                    intent.putExtra("customerCode",bean.getCustomerNumber());
                    getContext().startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView addButton;
        ImageView headImage;
        TextView nameText;
        View itemLayout;

        /**
         * The four child views are found by id once, at inflation, so bindTeacher only sets their
         * content and visibility.
         */
        public TeacherViewHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.item_teacher_add);
            headImage = (ImageView) itemView.findViewById(R.id.item_teacher_head);
            nameText = (TextView) itemView.findViewById(R.id.item_teacher_name);
            itemLayout = itemView.findViewById(R.id.item_teacher_item);
        }
    }

    public interface OnTeacherActionListener {
        /**
         * Callback shape that setListener stores: a string key with a boolean flag.
         */
        void onTeacherAction(String key, boolean param);
    }
}
