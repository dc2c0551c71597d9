/*
 * Shows hobby tags in a grid where the caller chooses a mode: mode 0 lets the user tap tags on and
 * off up to a maximum, and any other mode only displays them. The selection is a list of tag
 * strings held by the adapter. Every bind compares a tag against that list to pick its colours,
 * and a tap adds or removes the tag and then redraws the whole grid. When the grid uses a
 * GridLayoutManager, tags of more than four characters take a wider span than short ones.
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
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class HobbyAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Stays null until setSelectedItems is called or the first tag is tapped in mode 0, so a
     * caller of getSelectedItems may receive null.
     */
    private ArrayList<String> selectedList; // 选中的项目
    private OnSelectLimitListener listener;
    private int mode;
    /**
     * The initial 8 is always replaced by the constructor's max argument.
     */
    private int maxSelect = 8;

    public HobbyAdapter(Context context, int mode, int max) {
        super(context);
        this.mode = mode;
        this.maxSelect = max;
    }

    public void setSelectedItems(ArrayList<String> items) {
        // The caller's list is copied, so later changes to it do not affect the adapter.
        selectedList = new ArrayList<>();
        selectedList.addAll(items);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedItems() {
        // Returns the adapter's own list rather than a copy, so callers that change it also change
        // the highlighted tags on the next redraw.
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HobbyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hobby_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHobby((HobbyViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0){
            // Text of up to four characters is type 0 and anything longer is type 1. For example,
            // a 2-character tag is type 0 and gets span 3, while a 6-character tag is type 1 and
            // gets span 4.
            if (items.get(position).length() <= 4) {
                return 0;
            }
            return 1;
        }

        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only types 0 and 1 come from getItemViewType, so rows take 3 or 4 spans of
                    // the manager's span count. The default branch would give a full row.
                    switch (getItemViewType(position)) {
                        case 0:
                            return 3;
                        case 1:
                            return 4;
                        default:
                            return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    private void bindHobby(final HobbyViewHolder holder, final int position) {
        holder.hobbyView.setText(items.get(position));

        // Outside mode 0, or with nothing selected, every tag uses the unselected background and
        // blue text.
        if (selectedList != null && selectedList.size() > 0 && mode == 0) {
            // Matching is by string equality, so duplicate tag strings in items are highlighted or
            // cleared together.
            if (selectedList.contains(items.get(position))) {
                holder.hobbyView.setBackgroundResource(R.drawable.exit_sel);
                holder.hobbyView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.hobbyView.setBackgroundResource(R.drawable.exit_nor);
                holder.hobbyView.setTextColor(Color.parseColor("#51a6ff"));
            }
        } else {
            holder.hobbyView.setBackgroundResource(R.drawable.exit_nor);
            holder.hobbyView.setTextColor(Color.parseColor("#51a6ff"));
        }

        holder.hobbyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    // With at least one tag already chosen, a tap on a chosen tag removes it, and
                    // a tap on a new tag adds it unless the count already equals maxSelect.
                    if (selectedList != null && selectedList.size() > 0) { // 之前已有选中项
                        if (selectedList.contains(items.get(position))) {
                            selectedList.remove(items.get(position));

                        } else {
                            // At the limit, the tap adds nothing: a toast shows the maximum and
                            // the listener, if one is set, receives the tapped view and position.
                            if (selectedList.size() == maxSelect) {
                                ToastUtils.show(context, "最多选择" + maxSelect + "个");
                                if (listener != null) {
                                    listener.onLimitReached(holder.hobbyView, position);
                                }
                            } else {
                                selectedList.add(items.get(position));
                            }
                        }

                    } else { // 先前未已有选中项
                        // When nothing is chosen yet, the first tap creates the list if needed and
                        // adds the tag without checking maxSelect.
                        if (selectedList == null) {
                            selectedList = new ArrayList<>();
                        }

                        selectedList.add(items.get(position));
                    }

                    // The whole grid is redrawn, not only the tapped row.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnSelectLimitListener(OnSelectLimitListener listener) {
        this.listener = listener;
    }

    class HobbyViewHolder extends RecyclerView.ViewHolder {
        public TextView hobbyView;

        public HobbyViewHolder(View itemView) {
            super(itemView);
            hobbyView = (TextView) itemView.findViewById(R.id.hobby);
        }
    }

    public interface OnSelectLimitListener {
        void onLimitReached(View view, int position);
    }

    /** Redraws every tag after the list was replaced. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
