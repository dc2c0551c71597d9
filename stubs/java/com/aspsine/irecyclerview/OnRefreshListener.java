/*
 * Stand-in for the irecyclerview library's OnRefreshListener (not served).
 */
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
