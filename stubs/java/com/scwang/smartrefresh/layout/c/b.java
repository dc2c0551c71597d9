/*
 * Stand-in for the smart-refresh library's load-more listener under its short name `c.b` (not
 * served). As with `c.d`, a caller overrides the form with the layout type it uses.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {
    default void a(j refreshLayout) {
    }

    default void a(RefreshLayout refreshLayout) {
    }
}
