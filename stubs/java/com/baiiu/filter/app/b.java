/*
 * Stand-in for the drop-down filter library's grid menu factory under the short name `app.b`
 * (not served): GridFilterViewFactory with the setters under the names its caller uses, and its
 * preselection listener `a_2`.
 */
package com.baiiu.filter.app;

import android.content.Context;

import com.baiiu.filter.listener.OnFilterSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class b extends GridFilterViewFactory {

    public interface a_2 extends GridFilterViewFactory.OnSelectedChangeListener {
        void a(int group, int pos, String data);

        @Override
        default void onSelected(int group, int pos, String data) {
            a(group, pos, data);
        }
    }

    public b(Context context, String[] titles, OnFilterSelectedListener callback, a_2 listener) {
        super(context, titles, callback, listener);
    }

    public void a(ArrayList<List<String>> lists) {
        setLists(lists);
    }

    public void b(ArrayList<Integer> selectedIndexes) {
        setSelectedIndexes(selectedIndexes);
    }

    public void c(ArrayList<String> selectedTexts) {
        setSelectedTexts(selectedTexts);
    }

    /** The title of a column. */
    public String a(int position) {
        return getTitle(position);
    }
}
