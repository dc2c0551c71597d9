package com.dranevex.xzbx.ui.qa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dranevex.xzbx.ui.communicate.Agent;

/** A list's row as the screen shows it (scrolled to and laid out), for Agent.tap to click what a user can see. */
public final class Rows {
    private Rows() {
    }

    /** The row at the position of the screen's own adapter, past the list's header rows. */
    public static View shown(AbsListView list, int position) {
        int at = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.setSelection(at);
        Agent.drawFrames();
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** Taps the row as the list takes a tap on it (its item click), once it shows with a size. */
    public static void tapItem(AbsListView list, int position) {
        View row = shown(list, position);
        Agent.assertShown(row);
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Agent.drawFrames();
    }

    public static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Agent.drawFrames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
