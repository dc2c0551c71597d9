/*
 * Stand-in for the drop-down filter library's item listener under the short name `b.b` (not
 * served): OnItemSelectedListener with its call named a().
 */
package com.baiiu.filter.b;

import com.baiiu.filter.listener.OnItemSelectedListener;

public interface b<T> extends OnItemSelectedListener<T> {

    void a(T item, int position);

    @Override
    default void onItemSelected(T item, int position) {
        a(item, position);
    }
}
