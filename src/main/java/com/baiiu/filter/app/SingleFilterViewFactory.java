/*
 * Builds one single-choice list of strings per filter group and forwards taps to the filter
 * listener. Group data and each group's default index sit in lists indexed by group position, and
 * getView builds a fresh list view from them. A tap stores group, item and text in the shared
 * SelectionState. notifyCallback then reads those fields back and calls the listener.
 */
package com.baiiu.filter.app;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.app.selection.SelectionState;
import com.baiiu.filter.adapter.CheckedFilterAdapter;
import com.baiiu.filter.adapter.FilterProvider;
import com.baiiu.filter.listener.OnFilterSelectedListener;
import com.baiiu.filter.listener.OnItemSelectedListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.DensityUtils;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

public class SingleFilterViewFactory implements FilterProvider {

    private ArrayList<List<String>> lists = new ArrayList<>();// 数据
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();// 已选中的

    private final Context context;
    private String[] titles;

    public SingleFilterViewFactory(Context context, String[] titles, OnFilterSelectedListener callback) {
        this.context = context;
        this.titles = titles;
        this.callback = callback;
        // Adds one default index 0 per title, so each group's default is its first item until
        // setSelectedIndexes replaces the list.
        for (int i = 0; i < titles.length; i++) {
            selectedIndexes.add(0);
        }
    }

    // 设置数据
    public void setLists(ArrayList<List<String>> lists) {
        // Kept by reference, and each entry must be an ArrayList, as createFilterView casts it to
        // one.
        this.lists = lists;
    }

    // 设置默认选择
    public void setSelectedIndexes(ArrayList<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    private OnFilterSelectedListener callback;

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
        // The same fixed height, 140 dp in pixels, is used for every group.
        return DensityUtils.dp2px(context, 140);
    }

    @Override
    public View getView(int position, FrameLayout container) {
        container.getChildAt(position);
        // The group position indexes both lists, so both must have an entry for it.
        return createFilterView(lists.get(position), position);
    }

    @Override
    public OnFilterSelectedListener getCallback() {
        return callback;
    }

    @Override
    public ArrayList<List<String>> getDataLists() {
        return lists;
    }

    private View createFilterView(List<String> strings, final int groupPosition) {
        SingleListView<String> view = new SingleListView<>(context);
        view.setFilterAdapter(new CheckedFilterAdapter<String>(null, context) {

            @Override
            public String getText(String s) {
                return s;
            }

            @Override
            protected void onBindView(FilterCheckedTextView itemView) {
            }
        }).setItemSelectedListener(new OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(String data, int position) {
                // The three fields are set before notifyCallback, which reads them back from the
                // singleton rather than taking arguments.
                SelectionState.getInstance().itemPosition = position;
                SelectionState.getInstance().groupPosition = groupPosition;
                SelectionState.getInstance().text = data;

                notifyCallback();
            }
        });

        // Unlike the grid factory, the default here is chosen only by index, and nothing is
        // reported to the listener.
        view.setDataAndSelect((ArrayList<String>) strings, selectedIndexes.get(groupPosition));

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
