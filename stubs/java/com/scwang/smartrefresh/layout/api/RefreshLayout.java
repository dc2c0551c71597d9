/*
 * Stand-in for the smart-refresh library's RefreshLayout interface (com.scwang.smartrefresh 1.x,
 * not served), with the calls the code makes under its full and short names. The layout view is
 * com.scwang.smartrefresh.layout.a.j.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    /** Sets the load-more listener. */
    void b(b listener);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends a refresh. */
    void finishRefresh();

    /** Ends a load-more. */
    void p();

    /** Allows or forbids load-more. */
    void N(boolean enabled);

    /** Starts a refresh as if pulled. */
    void k();
}
