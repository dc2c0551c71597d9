/*
 * Lays out text tags in a grid where longer tags take more columns. getItemViewType maps a tag's
 * character length to a span count, and onAttachedToRecyclerView feeds that same number to
 * GridLayoutManager as each item's span size, so view type and width always agree. The type passed
 * at construction only picks the text color. A tag click reports the tag's text to the listener.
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

public class TagAdapter extends BaseRecyclerAdapter<String> {
    /**
     * 1 gives grey #9B9B9B text; any other value gives #333333.
     */
    private int type;
    private OnTagClickListener listener;

    public TagAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biaoqian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    /**
     * 按标签文字长度返回所占的列数，同时用作 GridLayoutManager 的 span size
     */
    @Override
    public int getItemViewType(int position) {
        // With no items there is no tag to measure, so 4 is returned.
        if (items == null || items.size() <= 0) {
            return 4;
        }
        // Length to span: up to 3 gives 3, 4–5 give 4, 6–7 give 5, 8–9 give 6, 10–12 give 7, 13–14
        // give 8, 15–16 give 9, 17–18 give 10, and 19 or more give 12; a 6-character tag takes 5
        // columns.
        if (items.get(position).length() <= 3) {
            return 3;
        } else if (items.get(position).length() > 3 && items.get(position).length() <= 5) {
            return 4;
        } else if (items.get(position).length() > 5 && items.get(position).length() <= 7) {
            return 5;
        } else if (items.get(position).length() > 7 && items.get(position).length() < 10) {
            return 6;
        } else if (items.get(position).length() >= 10 && items.get(position).length() <= 12) {
            return 7;
        } else if (items.get(position).length() > 12 && items.get(position).length() <= 14) {
            return 8;
        } else if (items.get(position).length() > 14 && items.get(position).length() <= 16) {
            return 9;
        } else if (items.get(position).length() > 16 && items.get(position).length() <= 18) {
            return 10;
        } else {
            return 12;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached. Otherwise every tag keeps GridLayoutManager's default span of 1, so set the
        // layout manager before setAdapter.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Because spans double as view types, RecyclerView recycles holders only
                    // within the same length band, though every band inflates the same layout.
                    return getItemViewType(position);
                }
            });
        }
    }

    private void bindTag(TagViewHolder tagViewHolder, final int position) {
        tagViewHolder.tagText.setText(items.get(position));
        tagViewHolder.tagText.setBackgroundResource(R.drawable.biaoqian_bg1);
        if (type == 1) {
            tagViewHolder.tagText.setTextColor(Color.parseColor("#9B9B9B"));
        } else {
            tagViewHolder.tagText.setTextColor(Color.parseColor("#333333"));
        }
        // Always hidden, since this adapter offers no delete action.
        tagViewHolder.deleteIcon.setVisibility(View.GONE);
        tagViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text at click time, using the position from the last bind.
                if (listener != null) listener.onTagClick(items.get(position));
            }
        });
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public ImageView deleteIcon;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.biaoqian);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
