/*
 * Builds one three-column grid of strings per filter group and reports taps to a filter listener.
 * Per-group data, default indexes and default texts are held in parallel lists indexed by group
 * position, and getView builds a fresh grid from the group's list. Each tap writes group, item and
 * text into the shared SelectionState singleton. notifyCallback then reads those fields back to
 * call the listener, so the write must come before the read.
 */
package com.baiiu.filter.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baiiu.filter.app.selection.SelectionState;
import com.baiiu.filter.adapter.CheckedFilterAdapter;
import com.baiiu.filter.adapter.FilterProvider;
import com.baiiu.filter.listener.OnFilterSelectedListener;
import com.baiiu.filter.listener.OnItemSelectedListener;
import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.util.DensityUtils;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;

import java.util.ArrayList;
import java.util.List;

public class GridFilterViewFactory implements FilterProvider {

    /**
     * Told when a grid restores its default selection by matching text, not when the user taps.
     */
    public interface OnSelectedChangeListener {
        void onSelected(int group, int pos, String data);
    }

    private ArrayList<List<String>> lists = new ArrayList<>(); // 数据
    private ArrayList<Integer> selectedIndexes = new ArrayList<>(); // 已选中的
    private ArrayList<String> selectedTexts = new ArrayList<>(); // 已选文字

    private final Context context;
    private String[] titles;
    private OnFilterSelectedListener callback;
    private OnSelectedChangeListener singleFilterFactory;

    public GridFilterViewFactory(Context context, String[] titles, OnFilterSelectedListener callback, OnSelectedChangeListener singleFilterFactory) {
        this.context = context;
        this.titles = titles;
        this.callback = callback;
        this.singleFilterFactory = singleFilterFactory;
        // Adds one default index 0 and one default text per title, so the lists line up with
        // getCount until a setter replaces them.
        for (int i = 0; i < titles.length; i++) {
            selectedIndexes.add(0);
            selectedTexts.add(titles[0]);
        }
    }

    // 设置数据

    public void setLists(ArrayList<List<String>> lists) {
        // Kept by reference, and each group's entry must be an ArrayList, because createGridView
        // casts it to one.
        this.lists = lists;
    }

    // 设置默认选择

    public void setSelectedIndexes(ArrayList<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    // 默认显示文字

    public void setSelectedTexts(ArrayList<String> selectedTexts) {
        this.selectedTexts = selectedTexts;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemHeight(int position) {
        // Every group gets the same height, 140 dp converted to pixels.
        return DensityUtils.dp2px(context, 140);
    }

    @Override
    public ArrayList<List<String>> getDataLists() {
        return lists;
    }

    @Override
    public OnFilterSelectedListener getCallback() {
        return callback;
    }

    @Override
    public View getView(int position, FrameLayout container) {
        container.getChildAt(position);
        return createGridView(lists.get(position), position);
    }

    /**
     * The list must really be an ArrayList, because it is cast to one when handed to the grid.
     */
    private View createGridView(List<String> strings, final int groupPosition) {
        GrideListView<String> view = new GrideListView<>(context);
        view.setFilterAdapter(new CheckedFilterAdapter<String>(null, context) {
            @Override
            public String getText(String s) {
                return s;
            }

            @Override
            protected void onBindView(FilterCheckedTextView itemView) {
                // Each cell fills its column width at a fixed height and shows one centred line.
                // Its checked look comes from the drawable background, since the grid's own
                // selector is transparent.
                itemView.setBackgroundResource(R.drawable.gride_check);
                itemView.setSingleLine();
                itemView.setMaxEms(10);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) context.getResources().getDimension(R.dimen.dimen_25dp);
                itemView.setLayoutParams(params);
                itemView.setGravity(Gravity.CENTER);
            }
        }).setItemSelectedListener(new OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String data, final int position) {
                // All three fields are filled before notifyCallback, which reads them back from
                // the singleton.
                SelectionState.getInstance().itemPosition = position;
                SelectionState.getInstance().groupPosition = groupPosition;
                SelectionState.getInstance().text = data;

                notifyCallback();
            }
        });
        view.setNumColumns(3);
        // 默认选择
        if (TextUtils.isEmpty(selectedTexts.get(groupPosition)) || !strings.contains(selectedTexts.get(groupPosition))) {
            view.setDataAndSelect((ArrayList<String>) strings, selectedIndexes.get(groupPosition));
        } else {
            for (int i = 0; i < strings.size(); i++) {
                if (selectedTexts.get(groupPosition).equals(strings.get(i))) {
                    view.setDataAndSelect((ArrayList<String>) strings, i);
                    SelectionState.getInstance().itemPosition = i;
                    SelectionState.getInstance().groupPosition = groupPosition;
                    SelectionState.getInstance().text = strings.get(i);
                    if (singleFilterFactory != null) {
                        singleFilterFactory.onSelected(SelectionState.getInstance().groupPosition, SelectionState.getInstance().itemPosition, SelectionState.getInstance().text);
                    }
                    // Stops at the first equal string, so later duplicates are never selected.
                    break;
                }
            }
        }

        return view;
    }

    private void notifyCallback() {
        if (callback != null) {
            int groupPosition = SelectionState.getInstance().groupPosition;
            int itemPosition = SelectionState.getInstance().itemPosition;
            String text = SelectionState.getInstance().text;

            callback.onFilterSelected(groupPosition, itemPosition, text);
        }
    }
}
