/*
 * Displays a list of tool entries as grid cells, each with a title, an icon and divider lines, and
 * forwards a tapped entry to a registered ItemClickListener. Every position uses one view type and
 * one holder; bindViewHolder fills the holder from items and shows or hides the dividers based on
 * the position alone.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.NuclearClaimToolsBean;
import com.dranevex.xzbx.imageload.ImageLoader;

/**
 * 核保核赔常用工具list展示的adapter
 */

public class NuclearClaimToolsAdapter extends BaseRecyclerAdapter<NuclearClaimToolsBean> {

    public NuclearClaimToolsAdapter(Context context) {
        super(context);
    }

    public interface ItemClickListener {
        void onItemClick(NuclearClaimToolsBean bean);
    }

    /**
     * Set through setItemClickListener. It may stay null, in which case taps are ignored.
     */
    private ItemClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so onBindViewHolder can cast every holder to
        // NuclearClaimToolsHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NuclearClaimToolsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nuclear_claim_tools_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NuclearClaimToolsHolder) holder, position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class NuclearClaimToolsHolder extends RecyclerView.ViewHolder {
        TextView titleView;//标题
        ImageView iconView;//图标
        View itemLayout;
        View rightLine;
        View bottomLine;

        public NuclearClaimToolsHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_hebaohepei_tools_list_title);
            iconView = (ImageView) view.findViewById(R.id.item_hebaohepei_tools_list_icon);
            itemLayout = view.findViewById(R.id.item_hebaohepei_tools_list);
            rightLine = view.findViewById(R.id.item_hebaohepei_tools_list_right_line);
            bottomLine = view.findViewById(R.id.item_hebaohepei_tools_list_bottom_line);
        }
    }

    private void bindViewHolder(NuclearClaimToolsHolder holder, int position) {
        // An empty or null title is written as "" so a recycled cell does not keep the previous
        // row's text.
        if (TextUtils.isEmpty(items.get(position).getTitle())) {
            holder.titleView.setText("");
        } else {
            holder.titleView.setText(items.get(position).getTitle());
        }

        // A non-empty icon URL takes priority and loads with hebaohepei_qidai as the placeholder.
        // Without a URL, a positive local resource id is used, and otherwise the same placeholder
        // image is shown.
        if (TextUtils.isEmpty(items.get(position).getIcon())) {
            if(items.get(position).getResId()>0){
                holder.iconView.setImageResource(items.get(position).getResId());
            }else{
                holder.iconView.setImageResource(R.mipmap.hebaohepei_qidai);
            }
        } else {
            ImageLoader.getInstance().load(getContext(), items.get(position).getIcon(), holder.iconView, R.mipmap.hebaohepei_qidai, null);
        }

        // Positions 2, 5, 8 and so on hide the right divider, which matches the last column of a
        // three-column grid.
        if (position % 3 == 2) {
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }

        // Only positions 0 to 2 show the bottom divider; every later position hides it.
        if (position > 2) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        //set listener
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean is read from items at click time, using the position captured when the
                // cell was bound.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

}
