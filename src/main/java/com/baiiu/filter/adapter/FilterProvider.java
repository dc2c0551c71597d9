/*
 * Describes a set of filter groups: how many there are, each group's title, height and data list,
 * the view to show for it, and the listener told of selections.
 */
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.listener.OnFilterSelectedListener;

import java.util.ArrayList;
import java.util.List;

public interface FilterProvider<T> {
    int getCount();

    String getTitle(int position);

    int getItemHeight(int position);

    OnFilterSelectedListener getCallback();

    ArrayList<List<T>> getDataLists();

    View getView(int position, FrameLayout container);
}
