/*
 * Shows a grid of string options with one selected item, chosen by tapping. selectedItem starts as
 * the constructor's value and is compared by string equality in bindItem to style each cell. A tap
 * stores the tapped string, redraws, and reports the cell's text view and position to the
 * OnItemSelectedListener. The view type depends only on the item count, and
 * onAttachedToRecyclerView maps it to a span size when a GridLayoutManager is used.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class TrialGridAdapter extends BaseRecyclerAdapter<String> {
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_LONG = 2;


    private OnItemSelectedListener itemSelectListener;
    /**
     * Compared with equals against each item, so every item equal to it is drawn as selected; if
     * it is null or matches no item, every cell shows the unselected style.
     */
    private String selectedItem;

    public TrialGridAdapter(Context context, String selected) {
        super(context);
        selectedItem = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both view types inflate the same layout into a GridViewHolder.
        if (viewType == TYPE_SHORT) {
            viewHolder = new GridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shisuan_gride_item, parent, false));
        } else {
            viewHolder = new GridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shisuan_gride_item, parent, false));
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((GridViewHolder) holder, position);
    }

    // More than six items use TYPE_SHORT, otherwise TYPE_LONG.
    @Override
    public int getItemViewType(int position) {
        // With 7 items every position gets TYPE_SHORT; with 6 or fewer every position gets
        // TYPE_LONG.
        if (getItemCount() > 6) {
            return TYPE_SHORT;
        } else {
            return TYPE_LONG;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // getItemViewType returns only TYPE_SHORT or TYPE_LONG, and each maps to one
                    // column, so every cell spans a single column; the default would give a full
                    // row to any other type.
                    switch (getItemViewType(position)) {
                        case TYPE_SHORT:
                            return 1;
                        case TYPE_LONG:
                            return 1;
                        default:
                            return gridManager.getSpanCount();
                    }

                }
            });
        }
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectListener = listener;
    }

    private void bindItem(final GridViewHolder holder, final int position) {
        holder.itemText.setText(items.get(position));
        if (items.get(position).equals(selectedItem)) {
            holder.itemText.setBackgroundResource(R.drawable.gride_tv_bg);
            holder.itemText.setTextColor(Color.parseColor("#51a6ff"));
        } else {
            holder.itemText.setBackgroundResource(R.drawable.gride_tv_bg2);
            holder.itemText.setTextColor(Color.parseColor("#3a3a3a"));
        }

        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps change the selection only when a listener is set; without one, the cells
                // don't react.
                if (itemSelectListener != null) {
                    // selectedItem is updated before the listener runs, so it already holds the
                    // tapped value when the listener is called.
                    selectedItem = items.get(position);
                    notifyDataSetChanged();
                    // The position is the one captured when this cell was bound.
                    itemSelectListener.onItemSelected(holder.itemText, position);
                }
            }
        });
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;
        public View itemLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.shisuan_item_gride_tv);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
