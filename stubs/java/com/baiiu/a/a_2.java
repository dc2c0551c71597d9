/*
 * Stand-in for the drop-down filter library's list menu factory under the short name
 * `com.baiiu.a.a_2` (not served): SingleFilterViewFactory with the setters under the names its
 * caller uses.
 */
package com.baiiu.a;

import android.content.Context;

import com.baiiu.filter.app.SingleFilterViewFactory;
import com.baiiu.filter.listener.OnFilterSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends SingleFilterViewFactory {

    public a_2(Context context, String[] titles, OnFilterSelectedListener callback) {
        super(context, titles, callback);
    }

    public void a(ArrayList<List<String>> lists) {
        setLists(lists);
    }

    public void b(ArrayList<Integer> selectedIndexes) {
        setSelectedIndexes(selectedIndexes);
    }
}
