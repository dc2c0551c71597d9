/*
 * Stand-in for the drop-down filter library's SingleListView (not served): the single-choice list
 * that SingleFilterViewFactory builds, the list form of GrideListView.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseFilterAdapter;
import com.baiiu.filter.util.ClickUtils;

import java.util.ArrayList;

public class SingleListView<DATA> extends ListView implements AdapterView.OnItemClickListener {

    private BaseFilterAdapter<DATA> adapter;
    private com.baiiu.filter.listener.OnItemSelectedListener<DATA> listener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDivider(new ColorDrawable(0xFFDDDDDD));
        setDividerHeight(1);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener(this);
    }

    public SingleListView<DATA> setFilterAdapter(BaseFilterAdapter<DATA> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> setItemSelectedListener(com.baiiu.filter.listener.OnItemSelectedListener<DATA> listener) {
        this.listener = listener;
        return this;
    }

    /** Replaces the rows and checks the one at position, or none for -1. */
    public void setDataAndSelect(ArrayList<DATA> newData, int position) {
        adapter.setData(newData);
        if (position != -1) {
            setItemChecked(position, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) return;
        if (listener != null) {
            listener.onItemSelected(adapter.getItem(position), position);
        }
    }
}
