/*
 * Stand-in for the smart-refresh library's refresh listener under its short name `c.d` (not
 * served). Callers take the layout either as `a.j` or as RefreshLayout, so both forms exist and a
 * caller overrides the one it uses; the layout calls both.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d {
    default void a_(j refreshLayout) {
    }

    default void a_(RefreshLayout refreshLayout) {
    }
}
