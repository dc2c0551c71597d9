/*
 * Turns adapter positions into on-screen child positions by adding a ListView's header count
 * before calling Agent's row helpers; a GridView or other AbsListView counts no headers and passes
 * positions through unchanged.
 */
package com.dranevex.xzbx.ui.qa;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dranevex.xzbx.ui.communicate.Agent;

/** A list's row by the position of the screen's own adapter, past the list's header rows, as the screen shows it. */
public final class Rows {
    private Rows() {
    }

    private static int headers(AbsListView list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /**
     * With one header view, position 0 reaches child 1.
     */
    public static View shown(AbsListView list, int position) {
        return Agent.shownRow(list, position + headers(list));
    }

    /** Taps the row as the list takes a tap on it (its item click), once it shows with a size. */
    public static void tapItem(AbsListView list, int position) {
        Agent.tapRow(list, position + headers(list));
    }
}
