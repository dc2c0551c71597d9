/*
 * Stand-in for the irecyclerview library's OnLoadMoreListener (not served).
 */
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
