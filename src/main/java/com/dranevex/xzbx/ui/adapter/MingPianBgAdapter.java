/*
 * Offers a list of card backgrounds, each shown with a name, a small preview drawable and a check
 * mark. checkedPosition is the only selection state. Binding marks that index checked and every
 * other index unchecked. A throttled tap on a preview and a call to setCheckedPosition both move
 * it and redraw every row. A tap also reports the item's full background resource to the optional
 * listener.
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
import com.dranevex.xzbx.bean.MyselfMingPianBgBean;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MingPianBgAdapter extends BaseRecyclerAdapter<MyselfMingPianBgBean> {
    private OnMingPianSelectedListener listener;
    /**
     * Index of the selected item. It defaults to 0, so the first item shows as checked until a
     * caller or a tap changes it, and it is never range-checked.
     */
    private int checkedPosition;
    public MingPianBgAdapter(Context context){
        super(context);
    }

    public static final int VIEW_TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MingPianViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mingpian_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMingPian((MingPianViewHolder) holder, position);
    }

    public void setListener(OnMingPianSelectedListener listener) {
        this.listener = listener;
    }

    private void bindMingPian(MingPianViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());
        // getSamllbg has to return a drawable resource id, because it goes straight to
        // setImageResource.
        holder.bgImage.setImageResource(items.get(position).getSamllbg());
        // Both branches set an image because holders are reused, and a recycled row must not keep
        // a stale check mark.
        if (position==checkedPosition){
            holder.checkImage.setImageResource(R.mipmap.myself_mingpian_check);
        }else{
            holder.checkImage.setImageResource(R.mipmap.myself_mingpian_nocheck);
        }
        //限制频繁点击
        RxView.clicks(holder.bgImage).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The index is stored before the full redraw, so the check moves in one pass. For
                // example, tapping position 2 while 0 was checked unchecks 0 and checks 2.
                checkedPosition=position;
                if (listener != null) {
                    listener.onSelected(items.get(position).getBg());
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setCheckedPosition(int checkedPosition){
        // A caller can restore a saved selection here, and the redraw leaves only the new index
        // checked.
        this.checkedPosition=checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public class MingPianViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        ImageView checkImage;
        TextView nameText;

        public MingPianViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.item_mingpian_bg);
            checkImage = (ImageView) itemView.findViewById(R.id.item_mingpian_check);
            nameText = (TextView) itemView.findViewById(R.id.item_mingpian_name);
        }
    }

    public interface OnMingPianSelectedListener {
        /**
         * Receives the full background id from getBg, not the small preview drawable.
         */
        void onSelected(int bgRes);
    }
}
