/*
 * Shows a single-choice list of titles in a RecyclerView. Each item's check flag controls whether
 * its mark is visible. Tapping a title first tells the registered listener, then checks only that
 * item, clears the rest, and redraws every row. When attached under a GridLayoutManager, each item
 * takes a whole row.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiNengTitleBean;

public class ZhiNengTitleAdapter extends BaseRecyclerAdapter<ZhiNengTitleBean>{
    private OnItemClickListener itemClickListener;

    public ZhiNengTitleAdapter(Context context) {
        super(context);
    }

    /**
     * Every position reports type 0, so onCreateViewHolder ignores viewType and always builds a
     * TitleViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_recycle_title,parent,false);
        return new TitleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TitleViewHolder instances.
        bindView((TitleViewHolder) holder,position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. For example, with a span count of 3, every item returns span 3.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // every item spans the full row
                    return gridLayoutManager.getSpanCount();
                }
            });
        }

    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public View checkView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_web_recycle_name);
            checkView = itemView.findViewById(R.id.item_web_recycle_iv);
        }
    }

    /**
     * The check mark is set visible or gone on every bind, so a recycled holder never keeps
     * another item's mark.
     */
    private void bindView(final TitleViewHolder holder, final int position) {

            holder.nameView.setText(items.get(position).getName());
            if(items.get(position).isCheck()) {
                holder.checkView.setVisibility(View.VISIBLE);
            }else{
                holder.checkView.setVisibility(View.GONE);
            }

        // position is captured when the row is bound. notifyDataSetChanged then rebinds all rows,
        // which refreshes each captured position. The listener runs before the flags change, so it
        // still sees the old selection. Example: with three items and index 1 tapped, the flags
        // end as false, true, false.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(holder.nameView,position);
                }
                for(int i=0;i<items.size();i++){
                    if(i == position){
                        items.get(i).setCheck(true);
                    }else{
                        items.get(i).setCheck(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * A null listener is allowed; clicks then only update the selection.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
}
