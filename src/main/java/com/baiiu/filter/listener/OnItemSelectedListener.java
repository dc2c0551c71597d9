/*
 * Receives the tapped item of a filter view and its position.
 */
package com.baiiu.filter.listener;

public interface OnItemSelectedListener<DATA> {
    void onItemSelected(DATA data, int position);
}
