/*
 * switchTab and setTabVisibility both name a tab by index, so callers must use the host's tab
 * numbering for both.
 */
package com.dranevex.xzbx.ui.fragment.callback;

import android.os.Bundle;

/**
 * What the main screen's tab fragments ask of their host: switch to a tab (with its arguments),
 * show or hide a tab's tip, show or hide the tab bar.
 */
public interface HomeCallback {
    void switchTab(int index, Bundle params);

    void setTabVisibility(int index, int visibility);

    void setTabBarVisibility(int visibility);
}
