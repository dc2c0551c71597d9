/*
 * Shows a BaseFilterAdapter's items in a single-choice grid and passes each accepted tap to an
 * item listener, with the item and its position. The adapter and listener are set with chainable
 * calls before data is loaded. setDataAndSelect then replaces the adapter's data and checks a
 * starting cell.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.baiiu.filter.adapter.BaseFilterAdapter;
import com.baiiu.filter.listener.OnItemSelectedListener;
import com.baiiu.filter.util.ClickUtils;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.view.GrideViewForScrollView;

import java.util.ArrayList;

public class GrideListView<DATA> extends GrideViewForScrollView implements AdapterView.OnItemClickListener {

    private BaseFilterAdapter<DATA> adapter;
    private com.baiiu.filter.listener.OnItemSelectedListener<DATA> listener;

    public GrideListView(Context context) {
        this(context, null);
    }

    public GrideListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GrideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        // Single-choice mode makes the grid keep one checked cell, which setItemChecked and taps
        // update.
        setChoiceMode(CHOICE_MODE_SINGLE);
        int padding = (int) context.getResources().getDimension(R.dimen.dimen_15dp);
        setVerticalSpacing((int) context.getResources().getDimension(R.dimen.dimen_10dp));
        setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.dimen_10dp));
        setPadding(padding, padding, padding, padding);
        // The selector is transparent, so a cell's checked look comes only from its own
        // background.
        setSelector(new ColorDrawable(0x00000000));
        setBackgroundColor(0xffffffff);
        setOnItemClickListener(this);
    }

    /**
     * return for chain programming.
     */
    public GrideListView<DATA> setFilterAdapter(BaseFilterAdapter<DATA> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public GrideListView<DATA> setItemSelectedListener(com.baiiu.filter.listener.OnItemSelectedListener<DATA> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Needs setFilterAdapter first, because adapter is dereferenced here. An oldPosition of -1
     * loads the data with no cell checked.
     */
    public void setDataAndSelect(ArrayList<DATA> newData, int oldPosition) {
        adapter.setData(newData);

        if (oldPosition != -1) {
            setItemChecked(oldPosition, true);
        }
    }

    // The same three calls under the short names that the tag grids use.
    public GrideListView<DATA> a(BaseFilterAdapter<DATA> adapter) {
        return setFilterAdapter(adapter);
    }

    public GrideListView<DATA> a(com.baiiu.filter.b.b<DATA> listener) {
        return setItemSelectedListener(listener);
    }

    public void a(ArrayList<DATA> newData, int oldPosition) {
        setDataAndSelect(newData, oldPosition);
    }

    public void checkItem(int position, boolean isChecked) {
        // A position of -1 is skipped, as in setDataAndSelect.
        if (position != -1) {
            setItemChecked(position, isChecked);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickUtils counts as too fast are dropped before the listener sees them.
        if (ClickUtils.isFastClick()) return;
        // The item is read from the adapter, so setFilterAdapter must have been called first.
        DATA data = adapter.getItem(position);

        if (null != listener) {
            listener.onItemSelected(data, position);
        }
    }
}
