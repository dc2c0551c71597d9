/*
 * Shows the products chosen for comparison as removable tags in a RecyclerView, where each tag's
 * width follows its name length. getItemViewType maps the name length to a number that serves both
 * as the view type and as the number of grid columns the tag spans, through the span-size lookup
 * installed in onAttachedToRecyclerView. Tapping a tag removes it, redraws the list and passes the
 * remaining list to the OnTagDeleteListener.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryProductListDataBean;

import java.util.ArrayList;

/**
 * 对比已选标签
 */
public class TagAdapter2 extends BaseRecyclerAdapter<QueryProductListDataBean> {
    private OnTagDeleteListener deleteListener;

    public TagAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biaoqian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagHolder) holder, position);
    }

    /**
     * 按标签文字长度返回类型，同时作为网格的跨度
     */
    @Override
    public int getItemViewType(int position) {
        // Length bands: up to 3 characters span 3, 4-5 span 4, 6-7 span 5, 8-9 span 6, 10-12 span
        // 7, 13-14 span 8, 15-16 span 9, 17-18 span 10, and longer names span 12. Example: a
        // 9-character name fails the first three tests and returns 6.
        if (items != null && items.size() > 0) {
            if (items.get(position).getName().length() <= 3) {
                return 3;
            } else if (items.get(position).getName().length() > 3 && items.get(position).getName().length() <= 5) {
                return 4;
            } else if (items.get(position).getName().length() > 5 && items.get(position).getName().length() <= 7) {
                return 5;
            } else if (items.get(position).getName().length() > 7 && items.get(position).getName().length() < 10) {
                return 6;
            } else if (items.get(position).getName().length() >= 10 && items.get(position).getName().length() <= 12) {
                return 7;
            } else if (items.get(position).getName().length() > 12 && items.get(position).getName().length() <= 14) {
                return 8;
            } else if (items.get(position).getName().length() > 14 && items.get(position).getName().length() <= 16) {
                return 9;
            } else if (items.get(position).getName().length() > 16 && items.get(position).getName().length() <= 18) {
                return 10;
            } else {
                return 12;
            }
        }
        // Returned only when the list is null or empty.
        return 4;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached; with any other manager, or one set later, spans stay at their default. The
        // grid's span count has to be at least 12 for names longer than 18 characters.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position);
                }
            });
        }
    }

    private void bindTag(TagHolder holder, final int position) {
        holder.tagName.setText(items.get(position).getName());
        holder.tagName.setTextColor(Color.parseColor("#df8b23"));
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips the removal when the captured position is past the end, yet the
                // list is still redrawn and the listener still called.
                if (position < items.size()) {
                    items.remove(position);
                }
                notifyDataSetChanged();
                if(deleteListener != null) {
                    // The listener gets the adapter's live list, not a copy.
                    deleteListener.onTagDelete(items);
                }
            }
        });
        holder.deleteIcon.setImageResource(R.mipmap.product_vs_delete);
        holder.deleteIcon.setVisibility(View.VISIBLE);
        // Every tag gets the same colour, icon and background, so view types never draw
        // differently; the type only drives the span.
        holder.tagName.setBackgroundResource(R.drawable.product_vs_check_bg);

    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        this.deleteListener = listener;
    }

    class TagHolder extends RecyclerView.ViewHolder {
        private TextView tagName;
        private ImageView deleteIcon;
        private View tagLayout;

        private TagHolder(View itemView) {

            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.biaoqian);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
            tagLayout = itemView.findViewById(R.id.biaoqian_ll);
        }
    }

    public interface OnTagDeleteListener {
        void onTagDelete(ArrayList<QueryProductListDataBean> currentList);
    }

    /** Every tag shown is a selected product, so the selection is the list itself. */
    public ArrayList<QueryProductListDataBean> getSelectedList() {
        return getItems();
    }

    public int getSelectedCount() {
        return getItemCount();
    }
}
