/*
 * Stand-in for the drop-down filter library's filter listener under the short name `b.a_2` (not
 * served): OnFilterSelectedListener with its call named b().
 */
package com.baiiu.filter.b;

import com.baiiu.filter.listener.OnFilterSelectedListener;

public interface a_2 extends OnFilterSelectedListener {

    void b(int group, int pos, String data);

    @Override
    default void onFilterSelected(int group, int pos, String data) {
        b(group, pos, data);
    }
}
