/*
 * Receives each filter selection as a group index, an item index and the item text.
 */
package com.baiiu.filter.listener;

public interface OnFilterSelectedListener {
    /**
     * 点击的位置都在这里回调
     */
    void onFilterSelected(int group, int pos, String data);
}
