/*
 * Shows string tags in a grid where each tag spans a number of columns chosen from its length.
 * Delete icons appear when editMode is not 0, and tap-to-select is on when selectMode is 1.
 * getItemViewType computes the span and doubles as the view type. onAttachedToRecyclerView turns
 * that value into a SpanSizeLookup, but only if a GridLayoutManager is already set when the
 * adapter is attached. Selections live in selectedTags, capped at maxSelectable and redrawn with a
 * full refresh after every tap. Deletes mutate items directly and are reported to the
 * TagChangeListener.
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

public class TagAdapter3 extends BaseRecyclerAdapter<String> {

    /**
     * The tap handler compares against this cap with ==, and the toast states 20 in its own text,
     * so both must change together.
     */
    private int maxSelectable = 20;
    /**
     * 0 hides the delete icons and is also required for selected tags to be highlighted.
     */
    private int editMode;
    private int selectMode;
    private TagChangeListener listener;

    private ArrayList<String> selectedTags;

    public TagAdapter3(Context context, int editMode, int selectMode) {
        super(context);
        this.editMode = editMode;
        this.selectMode = selectMode;
    }

    public void setSelectedTags(ArrayList<String> selectTags) {
        // Copies the given list, so later selection taps do not touch the caller's list, although
        // getSelectedTags returns the internal copy itself.
        selectedTags = new ArrayList<String>();
        selectedTags.addAll(selectTags);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_biaoqian, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        bindTag(holder, i);
    }

    // 标签占用的列数，同时作为条目类型
    @Override
    public int getItemViewType(int index) {
        // The result is the number of grid columns the tag occupies: 2 extra in select mode plus a
        // step that grows with length, e.g. "abcdef" (6 chars) with selectMode 1 gives 2+5=7, and
        // 19 or more chars gives 12 (14 in select mode), so the grid's span count has to cover the
        // largest value used.
        int span = 0;
        if (selectMode == 1) {
            span += 2;
        }
        // Guards against indexing an empty or missing list, falling back to 4 columns.
        if (items == null || items.size() <= 0) {
            span += 4;
        } else if (items.get(index).length() <= 3) {
            span += 3;
        } else if (items.get(index).length() > 3 && items.get(index).length() <= 5) {
            span += 4;
        } else if (items.get(index).length() > 5 && items.get(index).length() <= 7) {
            span += 5;
        } else if (items.get(index).length() > 7 && items.get(index).length() < 10) {
            span += 6;
        } else if (items.get(index).length() >= 10 && items.get(index).length() <= 12) {
            span += 7;
        } else if (items.get(index).length() > 12 && items.get(index).length() <= 14) {
            span += 8;
        } else if (items.get(index).length() > 14 && items.get(index).length() <= 16) {
            span += 9;
        } else if (items.get(index).length() > 16 && items.get(index).length() <= 18) {
            span += 10;
        } else {
            span += 12;
        }

        return span;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a GridLayoutManager is already set at attach time;
        // otherwise spans fall back to the layout manager's default.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return getItemViewType(i);
                }
            });
        }
    }

    /**
     * position is captured at bind time. The delete handler removes by the holder's current
     * adapter position and rebinds every row. The listener receives the live items
     * list, not a copy.
     */
    private void bindTag(final TagViewHolder holder, final int position) {
        holder.tagText.setText(items.get(position));
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's live position rather than the captured one, so the right row
                // goes even after earlier deletions; NO_POSITION and stale indices are ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION || current >= items.size()) {
                    return;
                }
                items.remove(current);
                // A full refresh rebinds every row, which renews the positions captured by the
                // select handler after indices shift.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTagsChanged(items);
                }
            }
        });
        if (editMode == 0) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        if (selectMode == 1) {
            // Highlighting needs select mode, a non-empty selection and editMode 0; contains
            // compares strings by equals, so duplicate tag texts highlight together.
            if (selectedTags != null && selectedTags.size() > 0 && editMode == 0) {
                if (selectedTags.contains(items.get(position))) {
                    holder.tagText.setBackgroundResource(R.drawable.biaoqian_bg3);
                    holder.tagText.setTextColor(Color.parseColor("#51a6ff"));
                } else {
                    holder.tagText.setBackgroundResource(R.drawable.biaoqian_bg2);
                    holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
                }
            } else {
                holder.tagText.setBackgroundResource(R.drawable.biaoqian_bg2);
                holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
            }
        } else {
            if (editMode == 0) {
                holder.tagText.setBackgroundResource(R.drawable.biaoqian_bg1);
                holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
            } else {
                holder.tagText.setBackgroundResource(R.drawable.biaoqian_bg2);
                holder.tagText.setTextColor(Color.parseColor("#3a3a3a"));
            }
        }

        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing outside select mode; when 20 tags are already selected, tapping
                // a new one only shows the toast, while tapping a selected one still removes it.
                if (selectMode == 1) {
                    if (selectedTags == null || selectedTags.size() <= 0) {
                        if (selectedTags == null) {
                            selectedTags = new ArrayList<String>();
                        }
                        selectedTags.add(items.get(position));
                    } else {
                        if (selectedTags.contains(items.get(position))) {
                            // remove(Object) drops only the first equal string in the selection.
                            selectedTags.remove(items.get(position));
                        } else {
                            if (selectedTags.size() == maxSelectable) {
                                ToastUtils.show(context, "最多只能添加20个标签");
                            } else {
                                selectedTags.add(items.get(position));
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setListener(TagChangeListener listener) {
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

    public interface TagChangeListener {
        public void onTagsChanged(ArrayList<String> tags);
    }
}
