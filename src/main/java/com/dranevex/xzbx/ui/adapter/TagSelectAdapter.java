/*
 * Shows string tags in a grid where up to maxSelect of them can be picked. getItemViewType turns
 * each tag's length into a value that onAttachedToRecyclerView installs as the span size when the
 * list uses a GridLayoutManager, so longer tags take wider cells. bindTag draws a tag as checked
 * when selectedTags contains it and toggles that membership on tap, refusing a new pick once the
 * limit is reached. setSelectedTags and getSelectedTags exchange that list with the caller.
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
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class TagSelectAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Limit applied to taps only; setSelectedTags copies whatever list it is given without
     * checking its size.
     */
    private int maxSelect = 6;

    /**
     * Null until setSelectedTags runs or the first tag is tapped; entries are the tag strings
     * themselves, matched with contains.
     */
    private ArrayList<String> selectedTags;

    public TagSelectAdapter(Context context) {
        super(context);
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        // The caller's list is copied, so later taps change only this adapter's list, which
        // getSelectedTags then returns.
        this.selectedTags = new ArrayList<>();
        this.selectedTags.addAll(selectedTags);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new TagViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selfrongyu, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindTag((TagViewHolder) holder, position);
    }

    // The view type doubles as the span size, growing with the tag's length.
    @Override
    public int getItemViewType(int position) {
        // Worked values: a 2-character tag gets 3, 8 characters get 6, 11 get 7 and 20 get 12; a
        // null or empty item list gives 4.
        if (items != null && items.size() > 0) {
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
        return 4;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager; with any other manager these values
        // act only as view types, which onCreateViewHolder ignores.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position);
                }
            });
        }
    }

    private void bindTag(final TagViewHolder holder, final int position) {
        holder.tagText.setText(items.get(position));
        // A selected tag gets the check icon, blue outline and blue text; every other tag, and all
        // tags while nothing is selected, get the plain background and dark text.
        if (selectedTags != null && selectedTags.size() > 0) {
            if (selectedTags.contains(items.get(position))) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.tagText.setBackgroundResource(R.drawable.blue_51a6ff_line_2_radius_bg);
                holder.tagText.setTextColor(Color.parseColor("#51a6ff"));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.tagText.setBackgroundResource(R.drawable.his_bg2);
                holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.tagText.setBackgroundResource(R.drawable.his_bg2);
            holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
        }

        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected tag removes it; tapping another adds it unless six are
                // already chosen, in which case a toast states the limit and the selection stays
                // unchanged.
                if (selectedTags != null && selectedTags.size() > 0) {
                    if (selectedTags.contains(items.get(position))) {
                        selectedTags.remove(items.get(position));
                    } else if (selectedTags.size() == maxSelect) {
                        ToastUtils.show(context, "最多只能选择" + maxSelect + "个标签");
                    } else {
                        selectedTags.add(items.get(position));
                    }
                } else {
                    // With nothing selected yet, the list is created on demand and the tag is
                    // always added, since an empty selection can't be at the limit.
                    if (selectedTags == null) {
                        selectedTags = new ArrayList<>();
                    }
                    selectedTags.add(items.get(position));
                }
                // All rows are redrawn so each tag's check mark follows the updated list.
                notifyDataSetChanged();
            }
        });
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public ImageView checkIcon;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.biaoqian);
            checkIcon = (ImageView) itemView.findViewById(R.id.biaoqian_check);
        }
    }
}
