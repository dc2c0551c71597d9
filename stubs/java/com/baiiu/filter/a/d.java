/*
 * Stand-in for the drop-down filter library's checked-cell adapter under the short name `a.d`
 * (not served): each row is a FilterCheckedTextView built in code showing a(item); a(cell) lets
 * the caller style a new cell once.
 */
package com.baiiu.filter.a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baiiu.filter.adapter.a_2;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;

public abstract class d<T> extends a_2<T> {

    public d(ArrayList<T> data, Context context) {
        super(data, context);
    }

    /** The text of an item. */
    public abstract String a(T item);

    /** Styles a new cell. */
    protected void a(FilterCheckedTextView cell) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView cell = (FilterCheckedTextView) convertView;
        if (cell == null) {
            cell = new FilterCheckedTextView(c);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // a row shows as a plain shape, the checked one in another colour, even with no text
            cell.setMinHeight((int) (44 * c.getResources().getDisplayMetrics().density));
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(0xFFD6E8FF));
            states.addState(new int[0], new ColorDrawable(0xFFF7F7F7));
            cell.setBackground(states);
            a(cell);
        }
        cell.setText(a(b.get(position)));
        return cell;
    }
}
