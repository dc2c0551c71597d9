/*
 * Declares a single callback with no arguments, onRetry, for the implementing host.
 */
package com.dranevex.xzbx.ui.fragment.listener;

public interface LoginCallback {
    void onRetry();
}
