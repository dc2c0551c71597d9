/*
 * Stand-in for the smart-refresh library's RefreshState (not served): the states that the layout
 * stand-in reports to its header.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}
